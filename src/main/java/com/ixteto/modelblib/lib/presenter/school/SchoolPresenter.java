/*
 * Drives four school screens (a main selector, a video list, an instruction list and a knowledge
 * view of FAQs and guides) from data cached in a SchoolState and from fetch tasks created through
 * SchoolReducer. createDataRequests hands each attached UI a typed callback and posts a 400 ms
 * delayed main-thread check, which fills that screen from state unless populateUi already ran for
 * that type. Choosing a product or item in the main UI updates state and repopulates the item
 * screens whose getType matches the selection, or asks the UiDisplay to show that item when none
 * is attached. Instruction screens also get an HTTP download listener that refreshes them as files
 * download.
 */
package com.ixteto.modelblib.lib.presenter.school;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.downloader.bean.DownloadTask;
import com.ixteto.downloader.bean.HttpDownloadCallback;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.UiDisplay;
import com.ixteto.modelblib.lib.domain.core.exception.ExceptionType;
import com.ixteto.modelblib.lib.domain.core.util.EmptyCheckUtil;
import com.ixteto.modelblib.lib.domain.core.util.NetworkUtils;
import com.ixteto.modelblib.lib.domain.model.base.download.DownloadHelper;
import com.ixteto.modelblib.lib.domain.model.base.download.FileDownloadState;
import com.ixteto.modelblib.lib.domain.model.school.bean.DownStateSchoolCommon;
import com.ixteto.modelblib.lib.domain.model.school.bean.HotFaqTypeItem;
import com.ixteto.modelblib.lib.domain.model.school.bean.NewGuideItem;
import com.ixteto.modelblib.lib.domain.model.school.bean.SchoolVideo;
import com.ixteto.modelblib.lib.domain.model.school.bean.enums.SchoolFQAType;
import com.ixteto.modelblib.lib.domain.model.school.bean.enums.SchoolItemType;
import com.ixteto.modelblib.lib.domain.model.school.reducer.SchoolReducer;
import com.ixteto.modelblib.lib.domain.model.school.reducer.task.FetchFAQs;
import com.ixteto.modelblib.lib.domain.model.school.reducer.task.FetchInstructions;
import com.ixteto.modelblib.lib.domain.model.school.reducer.task.FetchNewGuides;
import com.ixteto.modelblib.lib.domain.model.school.reducer.task.FetchVideos;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.lib.presenter.state.SchoolState;
import com.ixteto.sdk.product.BaseProduct;

import java.util.List;

public class SchoolPresenter extends BaseUiController<SchoolPresenter.SchoolUi, SchoolPresenter.SchoolCallBack> {

    private final SchoolState schoolState;
    private final SchoolReducer schoolReducer;
    /**
     * Holds the listener registered for the current instruction screen; it is replaced on each
     * instruction attach and set to null on the matching detach.
     */
    private IxtetoDownloadCallBack ixtetoDownloadCallBack;

    /**
     * Each constant is both the selector passed to sendCheckMsg and the Message.what of the
     * delayed check, so handleMessage maps it back to one UI type.
     */
    private final int MainType = 1;
    private final int CommonType = 2;
    private final int InstructionType = 3;
    private final int KnowledgeType = 4;
    /**
     * Per-type flags set to true by the matching populateUi overload; a queued check that finds
     * its flag true clears it and skips repopulating because the screen was already filled.
     */
    private boolean mainPopulateValidate;
    private boolean commonPopulateValidate;
    private boolean instructionValidate;
    private boolean knowledgeValidate;

    // Schedules a delayed check that populates the UI if it has not been populated in the meantime.
    private void sendCheckMsg(int type) {
        // A type other than the four constants falls through the switch and schedules nothing.
        switch (type) {
            case MainType:
                // Clearing the flag before posting means only a population after this call cancels
                // the check: createDataRequests for a main UI at t, populateUi at t+100 ms sets
                // the flag, and the message at t+400 ms finds it true and returns.
                mainPopulateValidate = false;
                handler.sendEmptyMessageDelayed(MainType, 400L);
                break;
            case CommonType:
                commonPopulateValidate = false;
                handler.sendEmptyMessageDelayed(CommonType, 400L);
                break;
            case InstructionType:
                instructionValidate = false;
                handler.sendEmptyMessageDelayed(InstructionType, 400L);
                break;
            case KnowledgeType:
                knowledgeValidate = false;
                handler.sendEmptyMessageDelayed(KnowledgeType, 400L);
                break;
        }
    }

    /**
     * Bound to the main looper, so the delayed checks and the populateUi calls they make run on
     * the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MainType:
                    if (mainPopulateValidate) {
                        mainPopulateValidate = false;
                        return;
                    }
                    // The fallback fills only the first SchoolMainUi met in getUis() iteration
                    // order; the other three cases below follow the same pattern for their own
                    // types.
                    for (SchoolUi uiType : getUis()) {
                        if (uiType instanceof SchoolMainUi) {
                            populateUi((SchoolMainUi) uiType);
                            break;
                        }
                    }
                    break;
                case CommonType:
                    if (commonPopulateValidate) {
                        commonPopulateValidate = false;
                        return;
                    }
                    for (SchoolUi uiType : getUis()) {
                        if (uiType instanceof SchoolCommonUi) {
                            populateUi((SchoolCommonUi) uiType);
                            break;
                        }
                    }
                    break;
                case InstructionType:
                    if (instructionValidate) {
                        instructionValidate = false;
                        return;
                    }
                    for (SchoolUi uiType : getUis()) {
                        if (uiType instanceof SchoolInstructionUi) {
                            populateUi((SchoolInstructionUi) uiType);
                            break;
                        }
                    }
                    break;
                case KnowledgeType:
                    if (knowledgeValidate) {
                        knowledgeValidate = false;
                        return;
                    }
                    for (SchoolUi uiType : getUis()) {
                        if (uiType instanceof SchoolKnowledgeUi) {
                            populateUi((SchoolKnowledgeUi) uiType);
                            break;
                        }
                    }
                    break;
            }
        }
    };

    public SchoolPresenter(ApplicationState applicationState) {
        super();
        schoolState = new SchoolStateManager(applicationState);
        // The reducer receives this same state object and the controller's UI collection.
        schoolReducer = new SchoolReducer(schoolState, getUis());
    }

    @Override
    protected SchoolCallBack createDataRequests(SchoolUi ui) {
        // Stays null when ui matches none of the four screen types, so such a UI gets no callback.
        SchoolCallBack schoolCallBack = null;
        if (ui instanceof SchoolMainUi) {
            // Every matched UI schedules its fallback check before receiving its callback.
            sendCheckMsg(MainType);
            schoolCallBack = new SchoolMainCallBack() {
                @Override
                public void chooseProductType(IxtetoProductType productType) {
                    // The product change goes through setProductType, which may reset the school
                    // fragments, before the main UI is redrawn.
                    setProductType(productType);
                    populateUi((SchoolMainUi) ui);
                }

                @Override
                public void chooseSchoolItem(SchoolItemType schoolItemType) {
                    schoolState.setSchoolItemType(schoolItemType);
                    // Redrawing the main UI also fills, or asks the display to show, the screen
                    // for the newly chosen item.
                    populateUi((SchoolMainUi) ui);
                }

            };
        } else if (ui instanceof SchoolCommonUi) {
            sendCheckMsg(CommonType);
            schoolCallBack = new SchoolCommonCallBack() {
                @Override
                public void fetchVideos() {
                    // Each fetch builds a fresh task from the reducer by class and sends it at
                    // once.
                    schoolReducer.createSchTask(FetchVideos.class).sendRequest();
                }

            };
        } else if (ui instanceof SchoolInstructionUi) {
            sendCheckMsg(InstructionType);
            schoolCallBack = new SchoolInstructionCallBack() {
                @Override
                public void InstructionClicked(DownStateSchoolCommon schoolCommonBean, View view, int positon) {
                    // A file already in DOWN_SUCCESS opens from its local path; any other state
                    // starts a download through DownloadHelper.
                    if (FileDownloadState.DOWN_SUCCESS == schoolCommonBean.getCurrentState()) {
                        ((SchoolInstructionUi) ui).openInstruction(schoolCommonBean.getLocalPath());
                    } else {
                        DownloadHelper.startDownloadFile(schoolCommonBean);
                    }
                }

                @Override
                public void fetchInstructions() {
                    schoolReducer.createSchTask(FetchInstructions.class).sendRequest();
                }

                @Override
                public void getLoadedInstruction() {
                    // Same task as fetchInstructions, but set to read from the disk cache.
                    schoolReducer.createSchTask(FetchInstructions.class).setDiskCache(true).sendRequest();
                }

            };
        } else if (ui instanceof SchoolKnowledgeUi) {
            sendCheckMsg(KnowledgeType);
            schoolCallBack = new SchoolKnowledgeCallBack() {
                @Override
                public void fetchHotFAQs() {
                    schoolReducer.createSchTask(FetchFAQs.class).sendRequest();
                }

                @Override
                public void fetchNewGuides() {
                    schoolReducer.createSchTask(FetchNewGuides.class).sendRequest();
                }

                @Override
                public void chooseFQAType(SchoolFQAType SchoolFQAType) {
                    // Only the stored type changes here; the redraw then picks guide or hot-FAQ
                    // content from it.
                    schoolState.setFQAType(SchoolFQAType);
                    populateUi((SchoolKnowledgeUi) ui);
                }

            };
        }

        return schoolCallBack;
    }

    @Override
    public void init(BaseProduct baseProduct) {
    }

    @Override
    public void destroy() {
        // Stops the reducer first, then clears the cached school data held in state.
        if (schoolReducer != null) {
            schoolReducer.destroy();
        }

        if (schoolState != null) {
            schoolState.resetData();
        }

    }

    private void setProductType(IxtetoProductType productType) {
        // The UiDisplay resets its school fragments only when the state's setProductType returns
        // true.
        if (schoolState.setProductType(productType)) {
            getDisplay().resetSchoolFragments();
        }
    }

    @Override
    protected void populateUi(SchoolUi ui) {
        // The casts select the private overloads at compile time; without them this call would
        // resolve to itself and recurse.
        if (ui instanceof SchoolMainUi) {
            populateUi((SchoolMainUi) ui);
        } else if (ui instanceof SchoolCommonUi) {
            populateUi((SchoolCommonUi) ui);
        } else if (ui instanceof SchoolInstructionUi) {
            populateUi((SchoolInstructionUi) ui);
        } else if (ui instanceof SchoolKnowledgeUi) {
            populateUi((SchoolKnowledgeUi) ui);
        }
    }

    private void updateSchoolItem() {
        // Fills every attached item screen that matches the selected item; if none matches, the
        // display is asked to show that item instead.
        boolean populated = populateCurrentItemUis();
        if (!populated) {
            getDisplay().showSchoolItem(schoolState.getSchoolItemType());
        }
    }

    private void populateUi(SchoolMainUi mainUi) {
        // Marks the main check as done so that a pending delayed message skips it.
        mainPopulateValidate = true;
        mainUi.showSelectedItem(schoolState.getProductType(), schoolState.getSchoolItemType());
        updateSchoolItem();
    }

    private void populateUi(SchoolCommonUi commonUi) {
        commonPopulateValidate = true;
        List<SchoolVideo> commonBeans = schoolState.getSchoolVideos();
        // When EmptyCheckUtil.checkEmpty reports the cached video list as empty, the UI is told to
        // start a list refresh instead of being shown an empty list.
        if (EmptyCheckUtil.checkEmpty(commonBeans)) {
            commonUi.startListRefresh();
        } else {
            commonUi.showSchoolVideoList(commonBeans);
        }
    }

    private void populateUi(SchoolInstructionUi instructionUi) {
        instructionValidate = true;
        List<DownStateSchoolCommon> downStateSchoolCommons = schoolState.getSchoolInstructions();
        // An empty instruction list starts a refresh; a non-empty one goes through the network
        // check in populateCachedInstructions.
        if (EmptyCheckUtil.checkEmpty(downStateSchoolCommons)) {
            instructionUi.startListRefresh();
        } else {
            populateCachedInstructions(instructionUi, downStateSchoolCommons);
        }
    }

    private void populateCachedInstructions(SchoolInstructionUi instructionUi, List<DownStateSchoolCommon> downStateSchoolCommons) {

        // When online, the in-memory list is shown directly; when offline, nothing is shown here
        // and a disk-cache FetchInstructions request is sent instead.
        if (NetworkUtils.isConnectNetwork()) {
            instructionUi.showSchoolInstruction(downStateSchoolCommons);
        } else {
            schoolReducer.createSchTask(FetchInstructions.class).setDiskCache(true).sendRequest();
        }
    }

    private void populateUi(SchoolKnowledgeUi knowledgeUi) {
        knowledgeValidate = true;
        // The selected type is shown first; GUIDE selects new guides, and every other type falls
        // through to hot FAQs.
        knowledgeUi.showFQAType(schoolState.getFQAType());
        if (SchoolFQAType.GUIDE == schoolState.getFQAType()) {
            populateNewGuides(knowledgeUi);
        } else {
            populateHotFqa(knowledgeUi);
        }
    }

    private void populateHotFqa(SchoolKnowledgeUi knowledgeUi) {
        List<HotFaqTypeItem> commonBeans = schoolState.getSchoolHotFQAs();
        // Same empty-list rule as the other screens: an empty list starts a refresh, a filled one
        // is displayed.
        if (EmptyCheckUtil.checkEmpty(commonBeans)) {
            knowledgeUi.startHotFQARefresh();
        } else {
            knowledgeUi.showSchoolHotFQAs(commonBeans);
        }
    }

    private void populateNewGuides(SchoolKnowledgeUi knowledgeUi) {
        List<NewGuideItem> commonBeans = schoolState.getSchoolNewGuides();
        if (EmptyCheckUtil.checkEmpty(commonBeans)) {
            knowledgeUi.startNewGuideRefresh();
        } else {
            knowledgeUi.showSchoolNewGuides(commonBeans);
        }
    }

    private boolean populateCurrentItemUis() {
        boolean populated = Boolean.FALSE;

        // Checks every attached SchoolItemUi rather than stopping at the first, so two screens of
        // the selected item are both filled; the main UI is not a SchoolItemUi and is skipped.
        for (SchoolUi uiType : getUis()) {
            if (uiType instanceof SchoolItemUi) {
                // The state's item type is the receiver of equals, so it must not be null whenever
                // an item UI is attached.
                if (schoolState.getSchoolItemType().equals(((SchoolItemUi) uiType).getType())) {
                    // Goes through the dispatching populateUi, which also sets the per-type flag
                    // for the matched screen.
                    populateUi(uiType);
                    populated = Boolean.TRUE;
                }
            }
        }

        return populated;
    }

    @Override
    protected void onUiAttached(SchoolUi ui) {
        if (ui instanceof SchoolInstructionUi) {
            // Download events refresh the instruction screen through this callback. It is
            // unregistered in onUiDetached, or here when a newer instruction screen replaces it.
            if (ixtetoDownloadCallBack != null) {
                IxtetoConfigManager.instance().getHttpDownloadManager().removeDownloadCallback(ixtetoDownloadCallBack);
            }
            // The callback captures this UI, so download events notify only the most recently
            // attached instruction screen.
            ixtetoDownloadCallBack = new IxtetoDownloadCallBack((SchoolInstructionUi) ui);
            IxtetoConfigManager.instance().getHttpDownloadManager().addDownloadCallback(ixtetoDownloadCallBack);
        }
    }

    @Override
    protected void onUiDetached(SchoolUi ui) {
        if (ui instanceof SchoolInstructionUi) {
            // Unregisters the callback instance that was added in onUiAttached for this UI, then
            // drops the reference.
            if (ixtetoDownloadCallBack != null && ixtetoDownloadCallBack.schoolInstructionUi == ui) {
                // The identity check stops an older instruction screen that detaches after a newer
                // one attached from removing the newer screen's callback.
                IxtetoConfigManager.instance().getHttpDownloadManager().removeDownloadCallback(ixtetoDownloadCallBack);
                ixtetoDownloadCallBack = null;
            }
        } else if (ui instanceof SchoolKnowledgeUi) {
            ((SchoolKnowledgeUi) ui).pauseUI();
        }
    }

    protected void onSuspended() {
        // Clears cached school data and destroys the HTTP download manager obtained from
        // IxtetoConfigManager.instance(), the same manager the download callbacks are registered
        // with.
        schoolState.resetData();
        IxtetoConfigManager.instance().getHttpDownloadManager().destroy();
    }

    public void attachDisplay(UiDisplay display) {
        setDisplay(display);
    }

    public void detachDisplay(UiDisplay display) {
        // Clears the display only if it is the one passed in, so a late detach of an old display
        // leaves a newer attached one in place.
        if (getDisplay() == display) {
            setDisplay(null);
        }
    }

    public interface SchoolUi extends BaseUiController.Ui<SchoolCallBack> {

        void showFailedView();
    }

    public interface SchoolMainUi extends SchoolUi {

        void showSelectedItem(IxtetoProductType ixtetoProductType, SchoolItemType schoolItemType);
    }

    public interface SchoolCommonUi extends SchoolItemUi {

        void startListRefresh();

        void showSchoolVideoList(List<SchoolVideo> commonBeans);
    }

    public interface SchoolItemUi extends SchoolUi {

        /**
         * Compared with the state's selected item in populateCurrentItemUis to decide which
         * screens get filled.
         */
        SchoolItemType getType();

        void showTaskFailed(ExceptionType exceptionType);
    }

    public interface SchoolInstructionUi extends SchoolItemUi {

        void showSchoolInstruction(List<DownStateSchoolCommon> downStateSchoolCommons);

        void startListRefresh();

        void openInstruction(String filePath);

        /**
         * Takes no arguments, so each download event only signals that download states changed.
         */
        void notifyDownloadState();
    }

    public interface SchoolKnowledgeUi extends SchoolItemUi {

        void showFQAType(SchoolFQAType SchoolFQAType);

        void pauseUI();

        void startHotFQARefresh();

        void showSchoolHotFQAs(List<HotFaqTypeItem> commonBeans);

        void startNewGuideRefresh();

        void showSchoolNewGuides(List<NewGuideItem> commonBeans);
    }

    /**
     * Marker type; createDataRequests returns one of the four sub-interfaces below, chosen by the
     * UI's type, or null.
     */
    public interface SchoolCallBack {

    }

    public interface SchoolMainCallBack extends SchoolCallBack {

        void chooseProductType(IxtetoProductType productType);

        void chooseSchoolItem(SchoolItemType schoolItemType);
    }

    public interface SchoolCommonCallBack extends SchoolCallBack {

        void fetchVideos();
    }

    public interface SchoolInstructionCallBack extends SchoolCallBack {

        void InstructionClicked(DownStateSchoolCommon schoolCommon, View view, int postion);

        void fetchInstructions();

        void getLoadedInstruction();
    }

    public interface SchoolKnowledgeCallBack extends SchoolCallBack {

        void chooseFQAType(SchoolFQAType SchoolFQAType);

        void fetchHotFAQs();

        void fetchNewGuides();
    }

    /**
     * Static, so it keeps no presenter reference and forwards download events to one instruction
     * UI. Its methods never read task_id, so events from every task it receives share one progress
     * throttle window.
     */
    public static class IxtetoDownloadCallBack implements HttpDownloadCallback {

        final SchoolInstructionUi schoolInstructionUi;
        /**
         * Minimum gap in milliseconds between progress notifications; initTime starts at
         * construction, so progress within the first 1300 ms after attach is not forwarded.
         */
        private final int progressNotifyTime = 1300;
        private long initTime;

        public IxtetoDownloadCallBack(SchoolInstructionUi schoolUi) {
            schoolInstructionUi = schoolUi;
            initTime = System.currentTimeMillis();
        }

        @Override
        public void createdTask(DownloadTask task, Object filePath) {

        }

        @Override
        public void waitting(int task_id, long receive_length, long total_length) {
            // Waiting, started, completed, paused and error events all notify the UI
            // unconditionally; only progress is throttled, and createdTask does nothing.
            schoolInstructionUi.notifyDownloadState();
        }

        @Override
        public void started(int task_id) {
            schoolInstructionUi.notifyDownloadState();
        }

        @Override
        public void progress(int task_id, long receive_length, long total_length) {

            if (checkUpdateNeed()) {
                schoolInstructionUi.notifyDownloadState();
            }

        }

        // Throttles progress notifications to one per progressNotifyTime milliseconds.
        private boolean checkUpdateNeed() {
            boolean res;
            // The test is strictly greater than: with initTime at 0, progress at 1000 ms gives
            // false, at 1400 ms gives true and moves initTime to 1400, and another at 2000 ms
            // gives false since 600 is not over 1300.
            if (System.currentTimeMillis() - initTime > progressNotifyTime) {
                initTime = System.currentTimeMillis();
                res = true;
            } else {
                res = false;
            }

            return res;
        }

        @Override
        public void completed(int task_id, String file_path) {
            schoolInstructionUi.notifyDownloadState();
        }

        @Override
        public void paused(int task_id, long receive_length, long total_length) {
            schoolInstructionUi.notifyDownloadState();
        }

        @Override
        public void error(int task_id, Throwable ex) {
            schoolInstructionUi.notifyDownloadState();
        }
    }
}
