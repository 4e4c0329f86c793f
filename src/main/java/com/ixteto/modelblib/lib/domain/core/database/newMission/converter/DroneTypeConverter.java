/*
 * Stores DroneType as its getValue() integer and restores it by comparing that number against each
 * constant in declaration order, returning the first hit.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.converter;

import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.DroneType;

import org.greenrobot.greendao.converter.PropertyConverter;

public class DroneTypeConverter implements PropertyConverter<DroneType, Integer> {
    @Override
    public DroneType convertToEntityProperty(Integer databaseValue) {
        if (databaseValue != null) {
            for (DroneType type : DroneType.values()) {
                if (type.getValue() == databaseValue) {
                    return type;
                }
            }
            // Unmatched stored numbers yield UNKNOWN instead of an exception; only a null input
            // produces a null result.
            return DroneType.UNKNOWN;
        } else {
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(DroneType entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }
}
