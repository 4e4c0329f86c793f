/*
 * Translates MissionActionType for greenDAO storage: an entity value becomes its getValue()
 * integer, and a stored integer becomes the constant with that value, found by iterating values().
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.converter;

import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionActionType;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MissionActionTypeConverter implements PropertyConverter<MissionActionType, Integer> {
    @Override
    public MissionActionType convertToEntityProperty(Integer databaseValue) {
        if (databaseValue != null) {
            for (MissionActionType type : MissionActionType.values()) {
                if (type.getValue() == databaseValue) {
                    return type;
                }
            }
            // The loop finished without a match, so the row's number is outside the enum and reads
            // as UNKNOWN.
            return MissionActionType.UNKNOWN;
        } else {
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(MissionActionType entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }
}
