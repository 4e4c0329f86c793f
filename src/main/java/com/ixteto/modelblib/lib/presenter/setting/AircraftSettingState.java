/*
 * Holds the last-known flight-controller, gimbal and remote-controller settings of a connected
 * product, and the unit-dependent limits used to bound them. fetchSettingData starts one
 * asynchronous query per setting and stores each reply in a nullable field, so a getter returns
 * null until its reply arrives. Each query has its own callback that re-issues the same query on
 * failure, up to a fixed retry count. The fetch helpers cast the product to XStarAircraft,
 * XStarPremiumAircraft or EvoAircraft by its type. The bound helpers return metric or imperial
 * numbers depending on TransformUtils.isEnUnit().
 */
package com.ixteto.modelblib.lib.presenter.setting;

import android.os.Handler;
import android.os.Looper;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.BoatMode;
import com.ixteto.common.flycontroller.LedPilotLamp;
import com.ixteto.common.gimbal.GimbalRollAngleAdjust;
import com.ixteto.common.gimbal.GimbalWorkMode;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.common.remotecontroller.RemoteControllerCommandStickMode;
import com.ixteto.modelblib.util.AppSettingSharedPreferences;
import com.ixteto.modelblib.util.TransformUtils;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.sdk.product.EvoAircraft;
import com.ixteto.sdk.product.XStarAircraft;
import com.ixteto.sdk.product.XStarPremiumAircraft;

/**
 * Description :  机身项显示控制
 */

public class AircraftSettingState {

    /**
     * Cached values start as null (explicitly or by default), meaning "not read yet"; they keep
     * that state if every attempt fails or the product type is not handled by a fetch helper.
     */
    private Double gimbalRollAngle = null;
    private GimbalWorkMode gimbalWorkMode;
    private LedPilotLamp ledPilotLamp;
    private Float expNum;
    private Boolean isBeginnerMode = null;
    private Boolean isAttiMode = null;
    private Float maxHeight = null;
    private Float maxRange = null;
    private Float horizontalSpeed = null;
    private Float returnHeight = null;

    private Boolean isBoatMode = null;
    private Boolean isSupportBoatMode = null;
    private Integer gimbalPitchSpeed = null;
    /**
     * Unlike the other cached fields this one starts as UNKNOWN, so its getter returns a non-null
     * value before any reply unless a caller stores null through the setter.
     */
    private RemoteControllerCommandStickMode remoteControllerCommandStickMode = RemoteControllerCommandStickMode.UNKNOWN;

    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Calling this again starts new queries with fresh retry counters but does not clear values
     * from an earlier call; each field is replaced only when a new reply succeeds.
     */
    public void fetchSettingData(final BaseProduct product) {
        // The anonymous callback passes itself ("this") to each retry, so retryCount survives
        // across attempts; with "retryCount++ < 3" the counts 0, 1 and 2 pass, giving three
        // retries and four attempts in all.
        fetchRemoteControllerCommandStickMode(product, new CallbackWithOneParam<RemoteControllerCommandStickMode>() {
            int retryCount = 0;

            @Override
            public void onSuccess(RemoteControllerCommandStickMode mode) {
                remoteControllerCommandStickMode = mode;
            }

            @Override
            public void onFailure(IxtetoError error) {
                // Once retries run out the failure is dropped silently and the field keeps its
                // previous value.
                if (retryCount++ < 3) fetchRemoteControllerCommandStickMode(product, this);
            }
        });
        fetchBeginnerMode(product, new CallbackWithOneParam<Boolean>() {
            int retryCount = 0;

            @Override
            public void onSuccess(Boolean aBoolean) {
                isBeginnerMode = aBoolean;
            }

            @Override
            public void onFailure(IxtetoError error) {
                if (retryCount++ < 3) fetchBeginnerMode(product, this);
            }
        });

        fetchGimbalPitchSpeed(product, new CallbackWithOneParam<Integer>() {
            int retryCount = 0;

            @Override
            public void onSuccess(Integer integer) {
                gimbalPitchSpeed = integer;
            }

            @Override
            public void onFailure(IxtetoError error) {
                if (retryCount++ < 3) fetchGimbalPitchSpeed(product, this);
            }
        });

        // The gimbal work mode allows more attempts than most settings: "< 5" passes for counts 0
        // to 4, so five retries and six attempts.
        fetchGimbalWorkModel(product, new CallbackWithOneParam<GimbalWorkMode>() {
            int retryCount = 0;

            @Override
            public void onSuccess(GimbalWorkMode gimbalWorkMode) {
                // An UNKNOWN reply is ignored rather than stored, so a known mode from an earlier
                // reply is kept; it counts as a success and triggers no retry.
                if (gimbalWorkMode != GimbalWorkMode.UNKNOWN) {
                    AircraftSettingState.this.gimbalWorkMode = gimbalWorkMode;
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                if (retryCount++ < 5) fetchGimbalWorkModel(product, this);
            }
        });
        fetchGimbalRollAdjustData(product, new CallbackWithOneParam<Double>() {
            int retryCount = 0;

            @Override
            public void onSuccess(Double aDouble) {
                gimbalRollAngle = aDouble;
            }

            @Override
            public void onFailure(IxtetoError error) {
                if (retryCount++ < 3) fetchGimbalRollAdjustData(product, this);
            }
        });

        fetchAttiMode(product, new CallbackWithOneParam<Boolean>() {
            int retryCount = 0;

            @Override
            public void onSuccess(Boolean aBoolean) {
                isAttiMode = aBoolean;
            }

            @Override
            public void onFailure(IxtetoError error) {
                if (retryCount++ < 3) fetchAttiMode(product, this);
            }
        });
        fetchMaxHeight(product, new CallbackWithOneParam<Float>() {
            int retryCount = 0;

            @Override
            public void onSuccess(Float aFloat) {
                maxHeight = aFloat;
            }

            @Override
            public void onFailure(IxtetoError error) {
                if (retryCount++ < 3) fetchMaxHeight(product, this);
            }
        });
        fetchMaxRange(product, new CallbackWithOneParam<Float>() {
            int retryCount = 0;

            @Override
            public void onSuccess(Float aFloat) {
                maxRange = aFloat;
            }

            @Override
            public void onFailure(IxtetoError error) {
                if (retryCount++ < 3) fetchMaxRange(product, this);
            }
        });
        // Like the gimbal work mode, this query allows five retries (six attempts).
        fetchHorizontalSpeed(product, new CallbackWithOneParam<Float>() {
            int retryCount = 0;

            @Override
            public void onSuccess(Float aFloat) {
                horizontalSpeed = aFloat;
            }

            @Override
            public void onFailure(IxtetoError error) {
                if (retryCount++ < 5) fetchHorizontalSpeed(product, this);
            }
        });
        fetchReturnHeight(product, new CallbackWithOneParam<Float>() {
            int retryCount = 0;

            @Override
            public void onSuccess(Float aFloat) {
                returnHeight = aFloat;
            }

            @Override
            public void onFailure(IxtetoError error) {
                if (retryCount++ < 3) fetchReturnHeight(product, this);
            }
        });
        fetchLedPilotLamp(product, new CallbackWithOneParam<LedPilotLamp>() {
            int retryCount = 0;

            @Override
            public void onSuccess(LedPilotLamp lamp) {
                ledPilotLamp = lamp;
            }

            @Override
            public void onFailure(IxtetoError error) {
                if (retryCount++ < 3) fetchLedPilotLamp(product, this);
            }
        });

        fetchExpNum(product, new CallbackWithOneParam<Float>() {
            int retryCount = 0;

            @Override
            public void onSuccess(Float aFloat) {
                expNum = aFloat;
            }

            @Override
            public void onFailure(IxtetoError error) {
                if (retryCount++ < 3) fetchExpNum(product, this);
            }
        });

        // Boat mode is only relevant to EVO products; for any other type both isSupportBoatMode
        // and isBoatMode stay null, so callers must null-check before unboxing.
        if (product.getType() == IxtetoProductType.EVO) {
            // Support is read synchronously through the flight controller's toRx() view, unlike
            // the callback-based queries above.
            isSupportBoatMode = ((EvoAircraft) product).getFlyController().toRx().isSupportBoatMode();
            // The actual boat-mode query is only started when the product reports support for it.
            if (isSupportBoatMode) {
                fetchBoatMode(product, new CallbackWithOneParam<BoatMode>() {
                    int retryCount = 0;

                    @Override
                    public void onSuccess(BoatMode boatMode) {
                        // Only BoatMode.TAKEOFF maps to true; every other reported value is stored
                        // as false.
                        isBoatMode = boatMode == BoatMode.TAKEOFF;
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        if (retryCount++ < 3) fetchBoatMode(product, this);
                    }
                });
            }
        }
    }

    /**
     * Command stick mode and gimbal pitch speed are read from the remote controller for any
     * product type, with no type switch.
     */
    private void fetchRemoteControllerCommandStickMode(BaseProduct product,
                                                       CallbackWithOneParam<RemoteControllerCommandStickMode> callbackWithOneParam) {
        product.getRemoteController().getCommandStickMode(callbackWithOneParam);
    }

    private void fetchGimbalPitchSpeed(BaseProduct product, CallbackWithOneParam<Integer> callbackWithOneParam) {
        product.getRemoteController().getGimbalDialAdjustSpeed(callbackWithOneParam);
    }

    public GimbalWorkMode getGimbalWorkMode() {
        return gimbalWorkMode;
    }

    /**
     * The setters overwrite the cached values directly; a fetch reply still pending will later
     * overwrite whatever a setter stored.
     */
    public void setGimbalWorkMode(GimbalWorkMode gimbalWorkMode) {
        this.gimbalWorkMode = gimbalWorkMode;
    }

    public Double getGimbalRollAngle() {
        return gimbalRollAngle;
    }

    public void setGimbalRollAngle(Double gimbalRollAngle) {
        this.gimbalRollAngle = gimbalRollAngle;
    }

    public LedPilotLamp getLedPilotLamp() {
        return ledPilotLamp;
    }

    public void setLedPilotLamp(LedPilotLamp ledPilotLamp) {
        this.ledPilotLamp = ledPilotLamp;
    }

    public Float getExpNum() {
        return expNum;
    }

    public void setExpNum(Float expNum) {
        this.expNum = expNum;
    }

    public Boolean getBeginnerMode() {
        return isBeginnerMode;
    }

    public void setBeginnerMode(Boolean beginnerMode) {
        isBeginnerMode = beginnerMode;
    }

    public Boolean getAttiMode() {
        return isAttiMode;
    }

    public void setAttiMode(Boolean attiMode) {
        isAttiMode = attiMode;
    }

    public Float getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(Float maxHeight) {
        this.maxHeight = maxHeight;
    }

    public Float getMaxRange() {
        return maxRange;
    }

    public void setMaxRange(Float maxRange) {
        this.maxRange = maxRange;
    }

    public Float getHorizontalSpeed() {
        return horizontalSpeed;
    }

    public void setHorizontalSpeed(Float horizontalSpeed) {
        this.horizontalSpeed = horizontalSpeed;
    }

    public Float getReturnHeight() {
        return returnHeight;
    }

    public void setReturnHeight(Float returnHeight) {
        this.returnHeight = returnHeight;
    }

    /**
     * Bounds come as metric/imperial pairs, e.g. 30 in metric and 98 in imperial, the foot
     * equivalent of 30 meters truncated.
     */
    public int getBackHeightMin() {
        return TransformUtils.isEnUnit() ? 98 : 30;
    }

    /**
     * The upper bound follows the aircraft's max height when it is known and below 200, e.g.
     * maxHeight 120 gives 120 in metric or about 393.7 feet before the int cast; if maxHeight is
     * null or at least 200 the fixed 200 / 656 is used.
     */
    public int getBackHeightMax() {
        if (maxHeight != null && maxHeight < 200) {
            return TransformUtils.isEnUnit() ? (int) TransformUtils.meter2feet(maxHeight, 0) : (int) TransformUtils.doubleFormat(maxHeight, 0);
        }
        return TransformUtils.isEnUnit() ? 656 : 200;
    }

    public int getHeightMin() {
        return TransformUtils.isEnUnit() ? 98 : 30;
    }

    /**
     * The 800 limit is converted with meter2feet using a precision argument of 1, and the int cast
     * then drops the fraction.
     */
    public int getHeightMax() {
        int heightMax = 800;
        return TransformUtils.isEnUnit() ? (int) TransformUtils.meter2feet(heightMax, 1) : heightMax;
    }

    public int getDistanceMax() {
        return TransformUtils.isEnUnit() ? 1640 : 500;
    }

    /**
     * Returned as float, with 32808 as the foot equivalent of 10000 meters.
     */
    public float getDistanceNoLimit() {
        return TransformUtils.isEnUnit() ? 32808 : 10000;
    }

    public int getDistanceMin() {
        return TransformUtils.isEnUnit() ? 98 : 30;
    }


    public int getBeginnerAltitude() {
        return TransformUtils.isEnUnit() ? 98 : 30;
    }

    public int getBeginnerDistance() {
        return TransformUtils.isEnUnit() ? 328 : 100;
    }

    /**
     * Static, and it reads the raw unit preference index instead of isEnUnit(): index 0 gives 11,
     * index 1 gives 3, and any other index falls to the default of 8.
     */
    public static int getBeginnerSpeed() {
        int flightSpeedDefault;
        int unit = AppSettingSharedPreferences.getParamUnitSelect();
        switch (unit) {
            case 0:
                flightSpeedDefault = 11;
                break;
            case 1:
                flightSpeedDefault = 3;
                break;
            default:
                flightSpeedDefault = 8;
                break;
        }
        return flightSpeedDefault;
    }

    public Boolean getBoatMode() {
        return isBoatMode;
    }

    public void setBoatMode(Boolean boatMode) {
        isBoatMode = boatMode;
    }

    /**
     * Static like getBeginnerSpeed, so it can be read without an instance; its values match
     * getBeginnerBackHeight.
     */
    public static int getBeginnerGoHomeHeight() {
        return TransformUtils.isEnUnit() ? 98 : 30;
    }

    /**
     * Only X_STAR, PREMIUM and EVO are handled; for any other type the switch has no default, the
     * callback is never invoked, the field stays null and no retry happens. The same holds for the
     * other type-switching fetch helpers below.
     */
    private void fetchGimbalWorkModel(BaseProduct baseProduct, CallbackWithOneParam<GimbalWorkMode> callback) {
        switch (baseProduct.getType()) {
            case X_STAR:
                ((XStarAircraft) baseProduct).getGimbal().getGimbalWorkMode(callback);
                break;
            case PREMIUM:
                ((XStarPremiumAircraft) baseProduct).getGimbal().getGimbalWorkMode(callback);
                break;
            case EVO:
                ((EvoAircraft) baseProduct).getGimbal().getGimbalWorkMode(callback);
                break;
        }
    }


    /**
     * X_STAR and PREMIUM read the roll adjustment by sending setRollAdjustData with
     * GimbalRollAngleAdjust.QUERY, while EVO has a dedicated getter; all three report the angle
     * through the same callback.
     */
    private void fetchGimbalRollAdjustData(BaseProduct baseProduct, CallbackWithOneParam<Double> callback) {
        switch (baseProduct.getType()) {
            case X_STAR:
                ((XStarAircraft) baseProduct).getGimbal().setRollAdjustData(GimbalRollAngleAdjust.QUERY, callback);
                break;
            case PREMIUM:
                ((XStarPremiumAircraft) baseProduct).getGimbal().setRollAdjustData(GimbalRollAngleAdjust.QUERY, callback);
                break;
            case EVO:
                ((EvoAircraft) baseProduct).getGimbal().getRollAdjustData(callback);
                break;
        }
    }

    /**
     * Each flight-controller helper differs only in the cast; the product type decides which
     * subclass the cast targets, so a mismatched type and class would throw ClassCastException.
     */
    private void fetchBeginnerMode(BaseProduct baseProduct, CallbackWithOneParam<Boolean> callback) {
        switch (baseProduct.getType()) {
            case X_STAR:
                ((XStarAircraft) baseProduct).getFlyController().isBeginnerModeEnable(callback);
                break;
            case PREMIUM:
                ((XStarPremiumAircraft) baseProduct).getFlyController().isBeginnerModeEnable(callback);
                break;
            case EVO:
                ((EvoAircraft) baseProduct).getFlyController().isBeginnerModeEnable(callback);
                break;
        }
    }

    private void fetchAttiMode(BaseProduct baseProduct, CallbackWithOneParam<Boolean> callback) {
        switch (baseProduct.getType()) {
            case X_STAR:
                ((XStarAircraft) baseProduct).getFlyController().isAttitudeModeEnable(callback);
                break;
            case PREMIUM:
                ((XStarPremiumAircraft) baseProduct).getFlyController().isAttitudeModeEnable(callback);
                break;
            case EVO:
                ((EvoAircraft) baseProduct).getFlyController().isAttitudeModeEnable(callback);
                break;
        }
    }

    private void fetchMaxHeight(BaseProduct baseProduct, CallbackWithOneParam<Float> callback) {
        switch (baseProduct.getType()) {
            case X_STAR:
                ((XStarAircraft) baseProduct).getFlyController().getMaxHeight(callback);
                break;
            case PREMIUM:
                ((XStarPremiumAircraft) baseProduct).getFlyController().getMaxHeight(callback);
                break;
            case EVO:
                ((EvoAircraft) baseProduct).getFlyController().getMaxHeight(callback);
                break;
        }
    }

    private void fetchMaxRange(BaseProduct baseProduct, CallbackWithOneParam<Float> callback) {
        switch (baseProduct.getType()) {
            case X_STAR:
                ((XStarAircraft) baseProduct).getFlyController().getMaxRange(callback);
                break;
            case PREMIUM:
                ((XStarPremiumAircraft) baseProduct).getFlyController().getMaxRange(callback);
                break;
            case EVO:
                ((EvoAircraft) baseProduct).getFlyController().getMaxRange(callback);
                break;
        }
    }

    private void fetchHorizontalSpeed(BaseProduct baseProduct, CallbackWithOneParam<Float> callback) {
        switch (baseProduct.getType()) {
            case X_STAR:
                ((XStarAircraft) baseProduct).getFlyController().getMaxHorizontalSpeed(callback);
                break;
            case PREMIUM:
                ((XStarPremiumAircraft) baseProduct).getFlyController().getMaxHorizontalSpeed(callback);
                break;
            case EVO:
                ((EvoAircraft) baseProduct).getFlyController().getMaxHorizontalSpeed(callback);
                break;
        }
    }

    private void fetchReturnHeight(BaseProduct baseProduct, CallbackWithOneParam<Float> callback) {
        switch (baseProduct.getType()) {
            case X_STAR:
                ((XStarAircraft) baseProduct).getFlyController().getReturnHeight(callback);
                break;
            case PREMIUM:
                ((XStarPremiumAircraft) baseProduct).getFlyController().getReturnHeight(callback);
                break;
            case EVO:
                ((EvoAircraft) baseProduct).getFlyController().getReturnHeight(callback);
                break;
        }
    }

    private void fetchLedPilotLamp(BaseProduct baseProduct, CallbackWithOneParam<LedPilotLamp> callback) {
        switch (baseProduct.getType()) {
            case X_STAR:
                ((XStarAircraft) baseProduct).getFlyController().getLedPilotLamp(callback);
                break;
            case PREMIUM:
                ((XStarPremiumAircraft) baseProduct).getFlyController().getLedPilotLamp(callback);
                break;
            case EVO:
                ((EvoAircraft) baseProduct).getFlyController().getLedPilotLamp(callback);
                break;
        }
    }

    /**
     * All three branches make the same remote-controller call; the switch only limits the query to
     * these three product types.
     */
    private void fetchExpNum(BaseProduct baseProduct, CallbackWithOneParam<Float> callback) {
        switch (baseProduct.getType()) {
            case X_STAR:
                // The stored expNum is the remote controller's yaw coefficient.
                baseProduct.getRemoteController().getYawCoefficient(callback);
                break;
            case PREMIUM:
                baseProduct.getRemoteController().getYawCoefficient(callback);
                break;
            case EVO:
                baseProduct.getRemoteController().getYawCoefficient(callback);
                break;
        }
    }

    private void fetchBoatMode(BaseProduct baseProduct, CallbackWithOneParam<BoatMode> callbackWithOneParam) {
        // This EVO check repeats the guard in fetchSettingData, so retries for other types do
        // nothing.
        if (baseProduct.getType() == IxtetoProductType.EVO) {
            ((EvoAircraft) baseProduct).getFlyController().getBoatMode(callbackWithOneParam);
        }
    }

    /**
     * Returns null before fetchSettingData has run and for every product type other than EVO.
     */
    public Boolean isSupportBoatMode() {
        return isSupportBoatMode;
    }

    public void setSupportBoatMode(Boolean supportBoatMode) {
        isSupportBoatMode = supportBoatMode;
    }

    public int getBeginnerBackHeight() {
        return TransformUtils.isEnUnit() ? 98 : 30;
    }

    /**
     * Stores the remote controller's gimbal dial adjust speed, the value fetchGimbalPitchSpeed
     * reads.
     */
    public void setGimbalPitchSpeed(Integer gimbalPitchSpeed) {
        this.gimbalPitchSpeed = gimbalPitchSpeed;
    }

    public Integer getGimbalPitchSpeed() {
        return gimbalPitchSpeed;
    }

    /**
     * Non-null until a caller stores null; stays UNKNOWN if all four attempts fail.
     */
    public RemoteControllerCommandStickMode getRemoteControllerCommandStickMode() {
        return remoteControllerCommandStickMode;
    }

    public void setRemoteControllerCommandStickMode(RemoteControllerCommandStickMode remoteControllerCommandStickMode) {
        this.remoteControllerCommandStickMode = remoteControllerCommandStickMode;
    }
}
