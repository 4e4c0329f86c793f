package com.ixteto.modelb;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * @Description 不要删除此类
 */
@GlideModule
public final class IxtetoAppGlideModule extends AppGlideModule {

}
