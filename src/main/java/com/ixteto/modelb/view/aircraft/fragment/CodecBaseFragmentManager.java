/*
 * Creates and remembers the codec fragment for a chosen module type and answers questions about
 * it. createCodecBaseFragment replaces the stored fragment, and the other methods inspect or stop
 * whichever fragment was stored last. Before the first call they see null and report false or do
 * nothing.
 */
package com.ixteto.modelb.view.aircraft.fragment;

import com.ixteto.modelblib.lib.domain.model.modelchoice.bean.ModuleType;
import com.ixteto.modelblib.view.codec.CodecBaseFragment;

public class CodecBaseFragmentManager {


    private CodecBaseFragment codecBaseFragment;
    /**
     * DYNAMICTRACK and VIEWPOINT always build a new instance, so two DYNAMICTRACK calls return two
     * different fragments. Every other type reuses a stored CodecGestureFragment.
     */
    public CodecBaseFragment createCodecBaseFragment(ModuleType moduleType){
        switch (moduleType) {
            case DYNAMICTRACK:
                codecBaseFragment = new DynamicTrackingFragment();
                break;
            case VIEWPOINT:
                codecBaseFragment = new ViewpointFragment();
                break;
            default:
                // A stored tracking or viewpoint fragment, or null, is replaced here by a new
                // gesture fragment.
                if (codecBaseFragment == null || !(codecBaseFragment instanceof CodecGestureFragment)) {
                    codecBaseFragment = new CodecGestureFragment();
                }
                break;
        }
        return codecBaseFragment;
    }

    public CodecBaseFragment getCodecBaseFragment(){
        return codecBaseFragment;
    }

    public boolean isVisualIntelligenceFlyRunning(){
        // Returns false for any other fragment, including null or the gesture fragment.
        return (codecBaseFragment instanceof  DynamicTrackingFragment) ? ((DynamicTrackingFragment)codecBaseFragment).isDynamicTrackingRunning()
                : ((codecBaseFragment instanceof ViewpointFragment) ? ((ViewpointFragment)codecBaseFragment).isViewPointRunning() : false);
    }
    public void exitRunningTask(){
        // Only tracking and viewpoint fragments have a task to exit; a gesture fragment or null is
        // left alone.
        if (codecBaseFragment instanceof DynamicTrackingFragment){
            ((DynamicTrackingFragment)codecBaseFragment).exitTrackingFragment();
        } else if(codecBaseFragment instanceof ViewpointFragment){
            ((ViewpointFragment)codecBaseFragment).exitViewpointFragment();
        }
    }

    /**
     * True whenever the stored fragment is a tracking or viewpoint fragment, whether or not its
     * task is running.
     */
    public boolean isVisualModuleType(){
        return codecBaseFragment instanceof  DynamicTrackingFragment || codecBaseFragment instanceof  ViewpointFragment;
    }
}
