/*
 * Two-way mapping between MappingScale and the integer column value used by greenDAO, based solely
 * on each constant's getValue(); null round-trips as null.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.converter;

import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MappingScale;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MappingScaleConverter implements PropertyConverter<MappingScale, Integer> {
    @Override
    public MappingScale convertToEntityProperty(Integer databaseValue) {
        if (databaseValue != null) {
            for (MappingScale type : MappingScale.values()) {
                if (type.getValue() == databaseValue) {
                    return type;
                }
            }
            // Example: a stored number that no MappingScale constant returns from getValue() reads
            // back as UNKNOWN.
            return MappingScale.UNKNOWN;
        } else {
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(MappingScale entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }
}
