/*
 * Maps MissionType to an integer database value through getValue() and back by a linear search of
 * values(), keeping null as null in both directions.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.converter;

import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionType;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MissionTypeConverter implements PropertyConverter<MissionType, Integer> {
    @Override
    public MissionType convertToEntityProperty(Integer databaseValue) {
        if (databaseValue != null) {
            for (MissionType type : MissionType.values()) {
                if (type.getValue() == databaseValue) {
                    return type;
                }
            }
            // Unmatched stored numbers resolve to UNKNOWN rather than null, which keeps null
            // reserved for a missing column value.
            return MissionType.UNKNOWN;
        } else {
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(MissionType entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }
}
