/*
 * Local cache side of the school data layer, backed by the InstructionTable from
 * DHInstruction.instance(). Instructions are saved and read per language code. Reads keep only the
 * entries whose files are already fully on disk. close closes that table.
 */
package com.ixteto.modelblib.lib.domain.model.school.reducer.data;

import com.ixteto.modelblib.lib.domain.model.base.download.FileDownloadState;
import com.ixteto.modelblib.lib.domain.model.school.bean.DownStateSchoolCommon;
import com.ixteto.modelblib.lib.domain.model.school.bean.HotFaqTypeItem;
import com.ixteto.modelblib.lib.domain.model.school.bean.NewGuideItem;
import com.ixteto.modelblib.lib.domain.model.school.bean.SchoolVideo;
import com.ixteto.modelblib.lib.domain.model.school.reducer.data.db.DHInstruction;
import com.ixteto.modelblib.lib.domain.model.school.reducer.data.db.InstructionTable;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * cache task for school module.
 *
 */
class SchCache {
    private final InstructionTable instructionCache;


    public SchCache() {
        instructionCache = DHInstruction.instance();
    }

    public Observable<List<SchoolVideo>> fetchSchVideos(){

        return null;
    }

    /**
     * 从缓存中读取指定语言的说明书，仅保留已下载完成的项。
     */
    public Observable<List<DownStateSchoolCommon>> fetchSchInstructions(String language){
        // The emitted state acts as the filter: with DOWN_SUCCESS, only beans whose
        // getCurrentState matches are kept, for example one of three cached beans if only its file
        // is complete. DOWN_ALL would keep every bean. The table read and the file checks run on
        // subscription, on the subscribing thread.
        return Observable.just(FileDownloadState.DOWN_SUCCESS)
                .map(new Function<FileDownloadState, List<DownStateSchoolCommon>>() {
                    @Override
                    public List<DownStateSchoolCommon> apply(FileDownloadState schInstrDownState) {
                        List<DownStateSchoolCommon> downStateBeans = new ArrayList<>();
                        List<DownStateSchoolCommon> stateSchoolCommons =
                                instructionCache.getInstructions(language);
                        for (DownStateSchoolCommon bean : stateSchoolCommons) {
                            if (schInstrDownState == FileDownloadState.DOWN_ALL ||
                                    schInstrDownState == bean.getCurrentState()) {
                                downStateBeans.add(bean);
                            }
                        }
                        return downStateBeans;
                    }
                });

    }

    /**
     * 将说明书集合按语言缓存下来。
     */
    public void saveSchInstructions(List<DownStateSchoolCommon> instructions, String language){
        instructionCache.saveInstructions(instructions,language);
    }

    public Observable<List<NewGuideItem>> fetchSchNewGuides(){

        return null;
    }

    public Observable<List<HotFaqTypeItem>> fetchSchHotFAqs(){

        return null;
    }

    public void close(){
        instructionCache.close();
    }

}
