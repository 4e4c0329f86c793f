/*
 * Turns callback-style camera calls into RxJava Observables: every public method hands a method
 * reference or lambda to command or query, which place it inside a new RxLock whose run issues the
 * call and routes the callback's success to setData and its failure to setException, after which
 * fire gives back the Observable. The helpers are protected and static, so model subclasses reuse
 * them for their own calls while keeping their own typed camera reference, since this class's
 * camera field is private.
 */
package com.ixteto.internal.camera.rx;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.camera.base.BaseStateInfo;
import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.base.WorkState;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.internal.sdk.rx.RxLock;
import com.ixteto.sdk.camera.IxtetoBaseCamera;
import com.ixteto.sdk.camera.rx.RxIxtetoBaseCamera;

import io.reactivex.Observable;

/**
 * Rx wrapper over an IxtetoBaseCamera, and the base of the model wrappers: each call runs the
 * callback form through RxLock, a command emitting true, a query its value.
 */
public class RxIxtetoBaseCameraImpl implements RxIxtetoBaseCamera {

    /** A callback call that completes without a value. */
    protected interface Command {
        void run(CallbackWithNoParam callback);
    }

    /** A callback call that answers one value. */
    protected interface Query<T> {
        void run(CallbackWithOneParam<T> callback);
    }

    /**
     * Wrapped camera; each base call below is forwarded to it through command or query.
     */
    private final IxtetoBaseCamera camera;

    public RxIxtetoBaseCameraImpl(IxtetoBaseCamera camera) {
        this.camera = camera;
    }

    /**
     * A fresh RxLock per call; the camera answers no value on success, so true stands for it, and
     * an IxtetoError goes to setException as it came.
     */
    protected static Observable<Boolean> command(final Command command) {
        return new RxLock<Boolean>() {
            @Override
            protected void run() {
                command.run(new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        setData(true);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });
            }
        }.fire();
    }

    /**
     * Like command, but the callback's value goes to setData as it is, so the Observable's element
     * type follows the camera call's answer type.
     */
    protected static <T> Observable<T> query(final Query<T> query) {
        return new RxLock<T>() {
            @Override
            protected void run() {
                query.run(new CallbackWithOneParam<T>() {
                    @Override
                    public void onSuccess(T data) {
                        setData(data);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });
            }
        }.fire();
    }

    @Override
    public Observable<Boolean> startTakePhoto() {
        // A method reference fits Command because the camera method takes only the callback.
        return command(camera::startTakePhoto);
    }

    @Override
    public Observable<Boolean> stopTakePhoto() {
        return command(camera::stopTakePhoto);
    }

    @Override
    public Observable<Boolean> startRecordVideo() {
        return command(camera::startRecordVideo);
    }

    @Override
    public Observable<Boolean> stopRecordVideo() {
        return command(camera::stopRecordVideo);
    }

    @Override
    public Observable<Boolean> setMediaMode(final MediaMode mode) {
        // The lambda binds the mode so the two-argument camera call fits the one-callback Command
        // shape.
        return command(callback -> camera.setMediaMode(mode, callback));
    }

    @Override
    public Observable<MediaMode> getMediaMode() {
        return query(camera::getMediaMode);
    }

    @Override
    public Observable<MediaMode> switchToPreviousMediaMode() {
        // A query, not a command: the camera answers the mode it switched to, and that mode is
        // what is emitted rather than true.
        return query(camera::switchToPreviousMediaMode);
    }

    @Override
    public Observable<WorkState> getWorkStatus() {
        return query(camera::getWorkStatus);
    }

    @Override
    public Observable<BaseStateInfo> getStateInfo() {
        return query(camera::getStateInfo);
    }

    @Override
    public Observable<Boolean> formatSDCard() {
        return command(camera::formatSDCard);
    }

    @Override
    public Observable<Boolean> resetDefaults() {
        return command(camera::resetDefaults);
    }

    @Override
    public Observable<String> getVersion() {
        return query(camera::getVersion);
    }
}
