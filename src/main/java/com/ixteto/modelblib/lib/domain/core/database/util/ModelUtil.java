/*
 * Converts lists between database entities and domain models in either direction, mapping each
 * element through its own toModel or toEntity via CollectionUtil.transform; the paired generic
 * bounds tie each entity type to its model type.
 */
package com.ixteto.modelblib.lib.domain.core.database.util;

import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.DBEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.Model;
import com.ixteto.modelblib.lib.domain.core.util.CollectionUtil;

import java.util.List;

public class ModelUtil {
    public static <M extends Model<E>, E extends DBEntity<M>> List<M> toModels(List<E> list) {
        return CollectionUtil.transform(list, DBEntity::toModel);
    }

    public static <E extends DBEntity<M>, M extends Model<E>> List<E> toEntities(List<M> list) {
        return CollectionUtil.transform(list, Model::toEntity);
    }
}
