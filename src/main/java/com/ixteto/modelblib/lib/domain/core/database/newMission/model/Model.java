/*
 * Lets each model turn itself into its matching database entity.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.model;

import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.DBEntity;

public interface Model<T extends DBEntity> {
    T toEntity();
}
