/*
 * Holds one tile's icon resource id, its ModuleType and its title. The private setters are called
 * only by the constructor, so the values cannot change after construction. It is Serializable so
 * that a list of these can travel in a Bundle.
 */
package com.ixteto.modelb.view.modelchoice.engine;

import com.ixteto.modelblib.lib.domain.model.modelchoice.bean.ModuleType;

import java.io.Serializable;

public class ModelChoiceModule implements Serializable {
    private int imageId;
    private ModuleType type;
    private String title;

    public ModelChoiceModule(int imageId, ModuleType type, String title) {
        setImageId(imageId);
        setModuleType(type);
        setTitle(title);
    }

    public int getImageId() {
        return imageId;
    }

    private void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public ModuleType getModuleType() {
        return type;
    }

    private void setModuleType(ModuleType type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    private void setTitle(String title) {
        this.title = title;
    }
}
