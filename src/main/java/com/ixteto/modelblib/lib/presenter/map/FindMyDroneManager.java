/*
 * Records recent drone positions during a flight and saves them when recording stops.
 * startWorkToSave clears the in-memory list, the saved preference entry and the last-frame picture
 * file, then turns recording on. Each flight controller update passed to saveFindMyDroneData
 * afterwards keeps at most three positions, each more than 10 from the one kept before it.
 * stopWorkToSave puts the newest update in the last slot, writes the list as JSON to
 * SharedPreferences and posts FIND_MY_DRONE_LAST_FRAME_PICTURE through PresenterManager. These
 * three methods share isStartTimer, findList and lastFindMyDroneBean under one lock, so updates
 * that arrive after a stop are ignored. saveLastImageTransmission writes a JPEG, outside the lock,
 * to the same path that start deletes.
 */
package com.ixteto.modelblib.lib.presenter.map;

import android.graphics.Bitmap;

import com.ixteto.common.flycontroller.evo.EvoAttitudeInfo;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerInfo;
import com.ixteto.common.flycontroller.evo.EvoGpsInfo;
import com.ixteto.common.flycontroller.evo.LocalCoordinateInfo;
import com.ixteto.modelblib.lib.domain.model.album.utils.IxtetoFileUtils;
import com.ixteto.modelblib.lib.domain.model.map.data.FindMyDroneBean;
import com.ixteto.modelblib.lib.domain.model.map.data.MapConstant;
import com.ixteto.modelblib.lib.domain.model.map.util.FindMyDroneUtils;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.util.FileUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Class Summary: 找回无人机数据存储
 */
public class FindMyDroneManager {

    private boolean isStartTimer;
    /**
     * Created eagerly when the class loads, so getInstance_ needs no locking.
     */
    private static FindMyDroneManager instance_ = new FindMyDroneManager();
    private double SCOPE_NUMBER = 0.0001;// 经纬度的范围数值
    /**
     * Newest bean, built from every update while recording even when that update does not join
     * findList; stopWorkToSave puts it in the final slot.
     */
    private FindMyDroneBean lastFindMyDroneBean;
    /**
     * Holds zero to three beans in recording order; the distance test always compares against the
     * current last element.
     */
    private ArrayList<FindMyDroneBean> findList = new ArrayList<FindMyDroneBean>();
    private final Object lock = new Object();

    private FindMyDroneManager() {
    }

    public static FindMyDroneManager getInstance_() {
        return instance_;
    }

    /**
     * 开始记录无人机的坐标点
     */
    public void startWorkToSave() {
        synchronized (lock) {
            // The guard makes repeated starts do nothing, so a second call cannot wipe a recording
            // in progress.
            if (!isStartTimer) {
                isStartTimer = true;
                findList.clear();
                lastFindMyDroneBean = null;
                SharedPreferencesStore.removeSPKey(MapConstant.FIND_MY_DRONE_INFO_SAVE,
                        MapConstant.KEY_FIND_MY_DRONE_INFO_SAVE);
                // Deletes the picture file that saveLastImageTransmission writes, so the stored
                // track and the picture both start empty.
                IxtetoFileUtils.deleteFile(FileUtils.getFindMyDronePath());
            }
        }
    }

    /**
     * 停止记录无人机的坐标点，并保存已记录的坐标点
     */
    public void stopWorkToSave() {
        synchronized (lock) {
            if (isStartTimer) {
                isStartTimer = false;
                // Replaces the last kept point with the newest update, so the saved track ends at
                // the final reported position. Example: kept [A,B], and the last update C lies 4
                // from B, so the saved list is [A,C].
                if (!findList.isEmpty() && lastFindMyDroneBean != null) {
                    findList.remove(findList.size() - 1);
                    findList.add(lastFindMyDroneBean);
                }
                // Runs even when the list is empty.
                SharedPreferencesStore.saveString(MapConstant.FIND_MY_DRONE_INFO_SAVE,
                        MapConstant.KEY_FIND_MY_DRONE_INFO_SAVE,
                        FindMyDroneUtils.listToJson(findList));
                PresenterManager.instance().notification(NotificationType.FIND_MY_DRONE_LAST_FRAME_PICTURE);
            }
        }
    }

    /**
     * 记录无人机的坐标点，最多保留三个相距超过10米的点
     *
     * @param evoFlyControllerInfo
     */
    public void saveFindMyDroneData(EvoFlyControllerInfo evoFlyControllerInfo) {
        synchronized (lock) {
        if (isStartTimer) {
            EvoGpsInfo evoGpsInfo = evoFlyControllerInfo.getGpsInfo();
            double latitude = evoGpsInfo.getLatitude();
            double longitude = evoGpsInfo.getLongitude();
            // Built before the distance checks, so the newest position is recorded whether or not
            // it joins the list.
            lastFindMyDroneBean = getFindMyDroneData(evoFlyControllerInfo);
            // Each branch measures distance from the last kept point with
            // FindMyDroneUtils.distanceBetweenPointsfloat, and a point joins only when it is more
            // than 10 away. Example: kept [A,B,C] and a point 12 from C gives [B,C,D], while a
            // point 8 from C leaves the list unchanged.
            if (findList.size() == 0) {
                findList.add(lastFindMyDroneBean);
            } else if (findList.size() == 1 && FindMyDroneUtils.distanceBetweenPointsfloat(
                    findList.get(0).getDroneLatitude(), findList.get(0).getDroneLongitude(), latitude,
                    longitude) > 10) {
                findList.add(lastFindMyDroneBean);
            } else if (findList.size() == 2 && FindMyDroneUtils.distanceBetweenPointsfloat(
                    findList.get(1).getDroneLatitude(), findList.get(1).getDroneLongitude(), latitude,
                    longitude) > 10) {
                findList.add(lastFindMyDroneBean);
            } else if (findList.size() == 3 && FindMyDroneUtils.distanceBetweenPointsfloat(
                    findList.get(2).getDroneLatitude(), findList.get(2).getDroneLongitude(), latitude,
                    longitude) > 10) {
                // Drops the oldest point, so the list stays at three.
                findList.remove(0);
                findList.add(lastFindMyDroneBean);
            }
        }
        }
    }

    /**
     * 获取数据存储包装类
     *
     * @param evoFlyControllerInfo
     */
    private FindMyDroneBean getFindMyDroneData(EvoFlyControllerInfo evoFlyControllerInfo) {
        FindMyDroneBean findMyDroneBean = new FindMyDroneBean();
        EvoGpsInfo evoGpsInfo = evoFlyControllerInfo.getGpsInfo();
        LocalCoordinateInfo localCoordinateInfo = evoFlyControllerInfo.getLocalCoordinateInfo();
        findMyDroneBean.setDroneLatitude(evoGpsInfo.getLatitude());//设置无人机纬度
        findMyDroneBean.setDroneLongitude(evoGpsInfo.getLongitude());//设置无人机经度
        EvoAttitudeInfo evoAttitudeInfo = evoFlyControllerInfo.getAttitudeInfo();
        // Horizontal speed is the length of the X and Y speed vector; for example, X 3 and Y 4
        // give 5.
        double hSpeed = Math.sqrt(
                localCoordinateInfo.getXSpeed() * localCoordinateInfo.getXSpeed() + localCoordinateInfo.getYSpeed() * localCoordinateInfo.getYSpeed());
        findMyDroneBean.setAltitude(localCoordinateInfo.getAltitude());//设置飞行高度
        findMyDroneBean.setVSpeed(localCoordinateInfo.getZSpeed());//设置垂直速度
        findMyDroneBean.setHSpeed(hSpeed);//设置水平速度
        findMyDroneBean.setDroneYaw(evoAttitudeInfo.getYaw());//设置飞机朝向
        // The X component offsets latitude and the Y component offsets longitude. Example: X 3, Y
        // 4 and hSpeed 5 give offsets of 0.00006 and 0.00008 degrees.
        findMyDroneBean.setExtendedLatitude(evoGpsInfo.getLatitude() + getFictitiousLocation(localCoordinateInfo.getXSpeed(), hSpeed));
        findMyDroneBean.setExtendedLongitude(evoGpsInfo.getLongitude() + getFictitiousLocation(localCoordinateInfo.getYSpeed(), hSpeed));
        return findMyDroneBean;
    }

    /**
     * 计算虚假位置的经度或纬度
     * @param speed 该方向上的速度
     * @param hSpeed 水平速度
     */
    private double getFictitiousLocation(double speed, double hSpeed) {
        // Direction component times the fixed offset, so the total shift stays 0.0001 degree
        // whatever the nonzero speed; with no horizontal speed there is no shift.
        return hSpeed == 0 ? 0 : SCOPE_NUMBER * speed / hSpeed;
    }

    /**
     * 存储最后画面图片
     */
    public void saveLastImageTransmission(Bitmap bitmap) {
        // Any IOException or NullPointerException, such as one from a null bitmap, is printed and
        // swallowed, so callers see no error.
        try {
            File file = new File(FileUtils.getFindMyDronePath());
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Opening the stream overwrites the file on each call; quality 100 is the top JPEG
            // quality.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            }
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }
    }


}
