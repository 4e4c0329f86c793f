/*
 * Converts MissionCircleDirection values to the integers greenDAO stores and back: getValue() on
 * write, and on read the first constant in values() whose value equals the column.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.converter;

import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionCircleDirection;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MissionHoverDirectionConverter implements PropertyConverter<MissionCircleDirection, Integer> {
    @Override
    public MissionCircleDirection convertToEntityProperty(Integer databaseValue) {
        if (databaseValue != null) {
            for (MissionCircleDirection type : MissionCircleDirection.values()) {
                if (type.getValue() == databaseValue) {
                    return type;
                }
            }
            // No direction constant matched the stored number, so UNKNOWN is returned; a null
            // column is handled separately and returns null.
            return MissionCircleDirection.UNKNOWN;
        } else {
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(MissionCircleDirection entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }
}
