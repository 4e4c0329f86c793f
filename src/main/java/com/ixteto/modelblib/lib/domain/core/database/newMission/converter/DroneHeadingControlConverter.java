/*
 * Lets greenDAO persist DroneHeadingControl as an integer: convertToDatabaseValue returns the
 * constant's getValue(), and convertToEntityProperty returns the first constant whose value equals
 * the stored one.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.converter;

import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.DroneHeadingControl;

import org.greenrobot.greendao.converter.PropertyConverter;

public class DroneHeadingControlConverter implements PropertyConverter<DroneHeadingControl, Integer> {
    @Override
    public DroneHeadingControl convertToEntityProperty(Integer databaseValue) {
        if (databaseValue != null) {
            for (DroneHeadingControl type : DroneHeadingControl.values()) {
                if (type.getValue() == databaseValue) {
                    return type;
                }
            }
            // Fallback for numbers that no constant carries; a null column never gets here,
            // because the else branch returns null.
            return DroneHeadingControl.UNKNOWN;
        } else {
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(DroneHeadingControl entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }
}
