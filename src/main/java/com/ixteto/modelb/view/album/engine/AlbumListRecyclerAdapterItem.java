/*
 * Models one row of the album list. Each row has a type code plus a TitleItem and a ContentItem. A
 * title groups its content rows in itemItems and tracks chosen rows in selectedItems, a
 * LinkedHashSet that keeps selection order and ignores duplicates. A ContentItem points back to
 * its row through listItem. All classes are Serializable, so every object they reference,
 * AlbumMediaWithDownload included, must be serializable too.
 */
package com.ixteto.modelb.view.album.engine;

import com.ixteto.modelblib.lib.domain.model.album.bean.AlbumMediaWithDownload;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 前端 相册项数据
 */
public class AlbumListRecyclerAdapterItem implements Serializable {
    public final int type;
    public final TitleItem titleItem;
    public final ContentItem contentItem;//格式化后的封装数据对象<AlbumMedia,Download>

    public AlbumListRecyclerAdapterItem(final int type, final TitleItem titleItem, final ContentItem contentItem) {
        this.type = type;
        this.titleItem = titleItem;
        this.contentItem = contentItem;
    }

    /**
     * 前端 相册项数据  标题数据
     */
    public static class TitleItem implements Serializable {
        public final String date;
        public final String location;
        public final boolean isAllSelected;
        public final List<AlbumListRecyclerAdapterItem> itemItems;//该标题下的内容列表
        public final LinkedHashSet<AlbumListRecyclerAdapterItem> selectedItems;

        /**
         * Both counts start at zero and are left to callers to keep up to date.
         */
        public int photoCount;//照片数
        public int videoCount;//视频数


        public TitleItem(final String dateA, final String locA) {
            date = dateA;
            location = locA;
            isAllSelected = false;
            itemItems = new ArrayList<>();
            selectedItems = new LinkedHashSet<>();
            photoCount = 0;
            videoCount = 0;
        }
    }

    /**
     * 前端 相册项数据  内容数据
     */
    public static class ContentItem implements Serializable {
        public final AlbumMediaWithDownload itemInfoHttp;
        /**
         * Boxed from the int parameter, so this constructor never leaves it null.
         */
        public final Integer itemIndex;
        public final AlbumListRecyclerAdapterItem listItem;

        /**
         * The only mutable selection flag, starting false; isRCSelected is final and stays false.
         */
        public Boolean isSelected;
        public final Boolean isRCSelected;

        public ContentItem(final AlbumMediaWithDownload itemInfoA, final int itemIndexA, final AlbumListRecyclerAdapterItem listItemA) {
            itemInfoHttp = itemInfoA;
            itemIndex = itemIndexA;
            listItem = listItemA;

            isSelected = false;
            isRCSelected = false;
        }
    }

}
