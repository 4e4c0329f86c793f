/*
 * Contract for stored entity classes that turn themselves into their matching model objects.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.entity;

import com.ixteto.modelblib.lib.domain.core.database.newMission.model.Model;

public interface DBEntity<T extends Model>{
    T toModel();
}
