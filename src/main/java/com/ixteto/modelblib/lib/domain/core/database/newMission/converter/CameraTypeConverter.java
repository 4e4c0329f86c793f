/*
 * Converts CameraType to the integer greenDAO keeps in the column and back: getValue() on write, a
 * linear scan of values() on read, and nulls stay null.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.converter;

import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.CameraType;

import org.greenrobot.greendao.converter.PropertyConverter;

public class CameraTypeConverter implements PropertyConverter<CameraType, Integer> {
    @Override
    public CameraType convertToEntityProperty(Integer databaseValue) {
        if (databaseValue != null) {
            for (CameraType type : CameraType.values()) {
                if (type.getValue() == databaseValue) {
                    return type;
                }
            }
            // Any nonnull number that matches no constant falls back to UNKNOWN rather than
            // failing.
            return CameraType.UNKNOWN;
        } else {
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(CameraType entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }
}
