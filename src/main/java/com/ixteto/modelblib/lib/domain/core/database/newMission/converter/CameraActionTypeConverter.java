/*
 * greenDAO converter between CameraActionType and its stored integer. Writes store getValue(), and
 * reads search values() for an equal value; null maps to null both ways.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.converter;

import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.CameraActionType;

import org.greenrobot.greendao.converter.PropertyConverter;

public class CameraActionTypeConverter implements PropertyConverter<CameraActionType, Integer> {
    @Override
    public CameraActionType convertToEntityProperty(Integer databaseValue) {
        if (databaseValue != null) {
            for (CameraActionType type : CameraActionType.values()) {
                if (type.getValue() == databaseValue) {
                    return type;
                }
            }
            // No constant matched, so an unrecognized stored number reads as UNKNOWN, and saving
            // it back replaces it with UNKNOWN's own value.
            return CameraActionType.UNKNOWN;
        } else {
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(CameraActionType entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }
}
