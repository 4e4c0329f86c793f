/*
 * Holds the fixed string names of the camera protocol. Constants prefixed method_ name operations,
 * and constants prefixed param_ name the keys used with them. The operations mostly come as
 * Get/Set pairs, plus Start/Stop actions and some Get-only status queries. The class has no state
 * and no behaviour; every member is a public static final String, so each value is a compile-time
 * constant that the Java compiler copies into every class using it, and a changed value only
 * reaches those classes once they are recompiled. The Java identifier and the string value are
 * independent, so renaming a constant leaves the string itself unchanged.
 */
package com.ixteto.camera.protocol.protocol20.entity;

/**
 * 云台上的参数配置（参照CameraInternalConfig）
 */

public class CameraParamsConfig {

    /**
     * Unlike most names below, GetAllSettings has no Set counterpart in this class.
     */
    public static final String method_GetAllSettings = "GetAllSettings";

    /**
     * Names in this block and the image block below come in Get/Set pairs that differ only in the
     * prefix, so a maintainer adding one side should expect to find or add its partner here.
     */
    public static final String method_GetCameraMode = "GetCameraMode";
    public static final String method_SetCameraMode = "SetCameraMode";
    public static final String method_GetCameraGear = "GetCameraGear";
    public static final String method_SetCameraGear = "SetCameraGear";

    public static final String method_GetImageExposure = "GetImageExposure";
    public static final String method_SetImageExposure = "SetImageExposure";
    public static final String method_GetImageISO = "GetImageISO";
    public static final String method_SetImageISO = "SetImageISO";
    public static final String method_GetImageColor = "GetImageColor";
    public static final String method_SetImageColor = "SetImageColor";
    public static final String method_GetImageStyle = "GetImageStyle";
    public static final String method_SetImageStyle = "SetImageStyle";
    public static final String method_GetAELock = "GetAELock";
    public static final String method_SetAELock = "SetAELock";
    public static final String method_GetIRIS = "GetIRIS";
    public static final String method_SetIRIS = "SetIRIS";
    public static final String method_GetShutter = "GetShutter";
    public static final String method_SetShutter = "SetShutter";
    /**
     * GetShutterSpeed and SetShutterSpeed are separate strings from GetShutter and SetShutter
     * above, so one pair can't stand in for the other.
     */
    public static final String method_GetShutterSpeed = "GetShutterSpeed";
    public static final String method_SetShutterSpeed = "SetShutterSpeed";
    public static final String method_GetWhiteBalance = "GetWhiteBalance";
    public static final String method_SetWhiteBalance = "SetWhiteBalance";
    public static final String method_GetFocus = "GetFocus";
    public static final String method_SetFocus = "SetFocus";

    /**
     * Location meter has a Get/Set pair, while audio source configuration has only a Set name in
     * this class.
     */
    public static final String method_GetLocationMeter = "GetLocationMeter";
    public static final String method_SetLocationMeter = "SetLocationMeter";
    public static final String method_SetAudioSourceConfiguration = "SetAudioSourceConfiguration";

    /**
     * The configuration options have only a Get name; the video source configuration itself has a
     * Get/Set pair further down.
     */
    public static final String method_GetVideoSourceConfigurationOptions = "GetVideoSourceConfigurationOptions";

    public static final String method_GetMSXSettings = "GetMSXSettings";
    public static final String method_SetMSXSettings = "SetMSXSettings";

    public static final String method_SetRadiometrySettings = "SetRadiometrySettings";
    public static final String method_GetRadiometrySettings = "GetRadiometrySettings";

    public static final String method_GetSystemDateAndTime = "GetSystemDateAndTime";
    public static final String method_SetSystemDateAndTime = "SetSystemDateAndTime";
    public static final String method_GetRecordingSettings = "GetRecordingSettings";
    public static final String method_SetRecordingSettings = "SetRecordingSettings";
    public static final String method_GetPhotoTakingSettings = "GetPhotoTakingSettings";
    public static final String method_SetPhotoTakingSettings = "SetPhotoTakingSettings";

    /**
     * This pair is listed Set before Get; declaration order has no effect, since each constant
     * stands on its own.
     */
    public static final String method_SetZoomFactor = "SetZoomFactor";
    public static final String method_GetZoomFactor = "GetZoomFactor";

    /**
     * Photo taking and recording use Start/Stop pairs rather than the Get/Set naming used
     * elsewhere.
     */
    public static final String method_StartTakePhotos = "StartTakePhotos";
    public static final String method_StopTakePhotos = "StopTakePhotos";
    public static final String method_StartRecording = "StartRecording";
    public static final String method_StopRecording = "StopRecording";

    public static final String method_GetVideoSourceConfiguration = "GetVideoSourceConfiguration";
    public static final String method_SetVideoSourceConfiguration = "SetVideoSourceConfiguration";
    public static final String method_GetVideoEncoderConfiguration = "GetVideoEncoderConfiguration";
    public static final String method_SetVideoEncoderConfiguration = "SetVideoEncoderConfiguration";

    public static final String method_GetDisplayMode = "GetDisplayMode";
    public static final String method_SetDisplayMode = "SetDisplayMode";

    /**
     * Device, system, MMC, SD card, picture-in-video and track status have only Get names here;
     * this class defines no Set for them.
     */
    public static final String method_GetDeviceStatus = "GetDeviceStatus";
    public static final String method_GetDeviceInformation = "GetDeviceInformation";
    public static final String method_GetSystemStatus = "GetSystemStatus";
    public static final String method_GetHistogramSettings = "GetHistogramSettings";
    public static final String method_SetHistogramSettings = "SetHistogramSettings";
    public static final String method_GetMMCStatus = "GetMMCStatus";
    public static final String method_GetSDCardStatus = "GetSDCardStatus";
    public static final String method_GetPictureInVideoStatus = "GetPictureInVideoStatus";
    public static final String method_GetTrackStatus = "GetTrackStatus";
    public static final String method_SetGoalArea = "SetGoalArea";
    public static final String method_SetTrackPattern = "SetTrackPattern";
    public static final String method_GetStorageType = "GetStorageType";
    public static final String method_SetStorageType = "SetStorageType";
    public static final String method_SetFileNamingMode = "SetFileNamingMode";
    public static final String method_StopTracking = "StopTracking";
    public static final String method_StartFormatSDCard = "StartFormatSDCard";
    /**
     * The constant name says FMC, but the value is StartFormatMMC, which matches the MMC spelling
     * in GetMMCStatus; anything using the constant gets the value, not the name.
     */
    public static final String method_StartFormatFMC = "StartFormatMMC";
    public static final String method_GetIRColorPalette = "GetIRColorPalette";
    public static final String method_SetIRColorPalette = "SetIRColorPalette";
    public static final String method_GetPipPosition = "GetPipPosition";
    public static final String method_SetPipPosition = "SetPipPosition";

    /**
     * WiFi configuration and factory reset have only a Set or Start name, with no Get name in this
     * class.
     */
    public static final String method_SetWiFiConfiguration = "SetWiFiConfiguration";
    public static final String method_StartFactoryReset = "StartFactoryReset";

    /**
     * 参数param
     */
    public static final String param_Action = "action";

    //0代表取消，1代表打开
    public static final String param_TargetType = "TargetType";

    //温度单位  0代表摄式，1代表华式
    public static final String param_TempUnit = "CameraTempUnit";

    //0代表单拍，1代表连拍，2代表自拍
    public static final String param_CaptureStep = "CaptureStep";

    //0代表关闭，1代表打开
    public static final String param_CaptureTone = "CaptureTone";

    public static final String param_AutoSnapshot = "AutoSnapshot";

    //0代表手动；1代表自动；2代表快门优先；3代表光圈优先
    public static final String param_Resolution = "Resolution";
    /**
     * param_Mode holds the same string as param_focus_mode, so the two are equal under equals()
     * and can't be told apart once used as a key.
     */
    public static final String param_Mode = "Mode";

    public static final String param_Gear = "Gear";

    //IR曝光
    public static final String param_Exposure = "Exposure";
    public static final String param_SpotMeter = "SpotMeter";
    public static final String param_EnableHDR = "EnableHDR";

    //ISO 40,50,80,100,125,160,200,400
    public static final String param_ISO = "ISO";

    //调色板 0黑色翘；1白色热；2田野绿；3红热；4北极蓝；5彩虹
    public static final String param_Color = "Color";

    //图象效果strHighLight、strIntense、strDark
    public static final String param_Style = "Style";

    //曝光 OFF,ON
    public static final String param_AEBMode = "AEBMode";
    public static final String param_AEBModeSettings = "AEBModeSettings";
    public static final String param_SingleModeSettings = "SingleModeSettings";
    public static final String param_BurstModeSettings = "BurstModeSettings";
    public static final String param_BurstMode = "BurstMode";

    public static final String param_Locked = "Locked";

    public static final String param_IrisValue = "IrisValue";

    //X 快门 Y 光圈  X 分母
    public static final String param_Shutter = "Shutter";
    /**
     * X and Y are separate strings from StartX and StartY in the video block, so the short keys
     * don't collide with them.
     */
    public static final String param_X = "X";
    public static final String param_Y = "Y";

    /**
     * The value is spelled Hight, unlike the constant name; any comparison against this key sees
     * Hight, and editing the value changes the key.
     */
    public static final String param_Height = "Hight";
    public static final String param_Width = "Width";

    //1代表快门ISO ； 2代表快门ISO锁定
    public static final String param_SetShutter_Type = "Type";

    public static final String param_ZoomValue = "ZoomValue";

    /**
     * Enable is a key of its own; EnableHDR, EnableSubtitle, Enable3DNR, EnableAudio and
     * EnableSpeaker are different strings, so none of them matches it.
     */
    public static final String param_Enable = "Enable";

    //AF 0,1
    public static final String param_AntiFlicker = "AntiFlicker";
    public static final String param_AFAssistFocusEnable = "AFAssistFocusEnable";
    public static final String param_MFAssistFocusEnable = "MFAssistFocusEnable";
    public static final String param_focus_mode = "Mode";


    /**
     * The AF_Meter_Mode and MF_Meter_Mode parts of these constant names don't appear in the
     * values, which are just SpotArea, AFMeter and ObjectDistance.
     */
    public static final String param_AF_Meter_Mode_SpotArea = "SpotArea";
    public static final String param_AF_Meter_Mode = "AFMeter";

    public static final String param_MF_Meter_Mode_ObjectDistance = "ObjectDistance";
    public static final String param_PromptTone = "PromptTone";
    public static final String param_RecordTone = "RecordTone";
    public static final String param_MicVolume = "MicVolume";
    public static final String param_SpeakerVolume = "SpeakerVolume";


    //MSXSetting
    public static final String param_EnableSubtitle = "EnableSubtitle";
    /**
     * EnableSubtitleSn begins with the text of EnableSubtitle, but as whole strings they are two
     * separate keys; a prefix match on EnableSubtitle would catch both.
     */
    public static final String param_EnableSubtitleSn = "EnableSubtitleSn";
    //~MSXSetting

    //录像Setting
    public static final String param_TimeZone = "TimeZone";
    /**
     * TimelapseMode and TimelapseModeSettings differ only by the Settings suffix, as do AEBMode
     * and AEBModeSettings and BurstMode and BurstModeSettings; each pair is two separate keys.
     */
    public static final String param_TimelapseMode = "TimelapseMode";
    public static final String param_TimelapseModeSettings = "TimelapseModeSettings";
    public static final String param_Enable3DNR = "Enable3DNR";
    public static final String param_Interval = "Interval";
    public static final String param_FocusFirst = "FocusFirst";
    public static final String param_Duration = "Duration";
    public static final String param_MotionDelayShotModeSettings = "MotionDelayShotModeSettings";
    public static final String param_PanoramaModeSettings = "PanoramaModeSettings";
    public static final String param_TotalAngle = "TotalAngle";
    public static final String param_Rotation = "Rotation";
    public static final String param_LoopRecordSettings = "LoopRecordSettings";
    public static final String param_MaxRecordTime = "MaxRecordTime";
    public static final String param_SlowMotionRecordSettings = "SlowMotionRecordSettings";
    /**
     * PlaybackFramerate, Framerate and VideoFramerate are three distinct keys, so a value set
     * under one is not found under another.
     */
    public static final String param_PlaybackFramerate = "PlaybackFramerate";
    //~录像Setting

    //拍照Setting
    public static final String param_PicWidth = "PicWidth";
    public static final String param_PicHeight = "PicHeight";
    /**
     * SetProduceParameters is written like an operation name but is declared as a param_ constant,
     * and it has no method_ entry.
     */
    public static final String param_SetProduceParameters = "SetProduceParameters";
    public static final String param_PicType = "PicType";
    public static final String param_Quality = "Quality";
    public static final String param_ComposeVideo = "ComposeVideo";
    public static final String param_KeepPhoto = "KeepPhoto";
    public static final String param_NumPhotosPerSecond = "NumPhotosPerSecond";
    public static final String param_NumPhotosAtOnce = "NumPhotosAtOnce";
    /**
     * NumPhotosAtOnce and NumPhotosOnce differ by one word; both exist, so choosing the wrong one
     * yields a different key rather than an error.
     */
    public static final String param_NumPhotosOnce = "NumPhotosOnce";
    public static final String param_DelaySeconds = "DelaySeconds";
    /**
     * DelaySeconds and DelayMin are separate keys; nothing here converts between them.
     */
    public static final String param_DelayMin = "DelayMin";
    public static final String param_DelayShotModeSettings = "DelayShotModeSettings";
    public static final String param_RollingAngle = "RollingAngle";
    public static final String param_RollingDirection = "RollingDirection";

    //~拍照Setting


    //视频Setting
    public static final String param_VideoStandard = "VideoStandard";

    public static final String param_Encoding = "Encoding";
    public static final String param_FileFormat = "FileFormat";
    public static final String param_Framerate = "Framerate";
    public static final String param_VideoFramerate = "VideoFramerate";
    public static final String param_Bitrate = "Bitrate";
    /**
     * Bitrate and BitrateType are separate keys.
     */
    public static final String param_BitrateType = "BitrateType";
    public static final String param_StartX = "StartX";
    public static final String param_StartY = "StartY";
    public static final String param_EnableAudio = "EnableAudio";
    public static final String param_EnableSpeaker = "EnableSpeaker";
    public static final String param_StreamId = "StreamId";

    public static final String param_Profile = "Profile";
    public static final String param_GovLength = "GovLength";


    //~视频Setting

    //~System
    public static final String param_DateTime = "DateTime";

    /**
     * The key StorageType is a different string from the method names GetStorageType and
     * SetStorageType, though it shares their last word.
     */
    public static final String param_StorageType = "StorageType";
    //~System


    //用于生产的组合接口
    public static final String param_FactoryMode = "FactoryMode";

    public static final String param_SSID = "SSID";
    /**
     * Only the key name is held here; the class contains no password value.
     */
    public static final String param_Password = "Password";


    /**
     * Emissivity, Humidity, SubjectDistance, AirTemp and SkyCond use the same words as the
     * radiometry fields that FlirDuoR range-checks, for example AirTemp kept only within -50 to
     * 127.
     */
    public static final String param_Emissivity = "Emissivity";
    public static final String param_Humidity = "Humidity";
    public static final String param_SubjectDistance = "SubjectDistance";
    public static final String param_AirTemp = "AirTemp";
    public static final String param_SkyCond = "SkyCond";

    public static final String param_ColorTemperature = "ColorTemperature";
    public static final String param_Band = "Band";

    /**
     * The values hue and brightness are lower case, while Contrast, Saturation and Sharpness start
     * upper case; case is part of each key, so equals() with a differently cased string fails.
     */
    public static final String param_Hue = "hue";
    public static final String param_Contrast = "Contrast";
    public static final String param_Brightness = "brightness";
    public static final String param_Saturation = "Saturation";
    public static final String param_Sharpness = "Sharpness";


}
