/*
 * greenDAO property converter for MissionFinishActionType, persisting each constant as the integer
 * from getValue() and rebuilding it by searching values() for that integer; null in gives null
 * out.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.converter;

import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionFinishActionType;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MissionFinishActionTypeConverter implements PropertyConverter<MissionFinishActionType, Integer> {

    @Override
    public MissionFinishActionType convertToEntityProperty(Integer databaseValue) {
        if (databaseValue != null) {
            for (MissionFinishActionType type : MissionFinishActionType.values()) {
                if (type.getValue() == databaseValue) {
                    return type;
                }
            }
            // Any nonnull number with no matching constant becomes UNKNOWN, so a stored value
            // never reads back as null.
            return MissionFinishActionType.UNKNOWN;
        } else {
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(MissionFinishActionType entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }
}
