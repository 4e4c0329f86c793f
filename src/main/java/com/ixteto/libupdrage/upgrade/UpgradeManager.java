/*
 * Runs every request on one worker thread, so a package query, a download and an upgrade wait
 * behind each other, and all callbacks are called on that thread. startUpgrade puts
 * PacketDisPatcher into upgrade mode around upgrade(), which subscribes to progress reports, sends
 * the start request and each chunk through request(), and then waits for reports until one reaches
 * 100 percent. fetchPackages serves both requestServer and downloadUpgradeFile, so each download
 * queries the package list again.
 */
package com.ixteto.libupdrage.upgrade;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteto.IxtetoNet2.aircraft.firmware.bean.UpgradeStatus;
import com.ixteto.IxtetoNet2.constant.MsgType;
import com.ixteto.IxtetoNet2.core.ConnectionManager2;
import com.ixteto.IxtetoNet2.core.PacketDisPatcher;
import com.ixteto.IxtetoNet2.core.message.BaseMsgPacket;
import com.ixteto.IxtetoNet2.core.message.JsonMsgPacket;
import com.ixteto.IxtetoNet2.core.message.MsgHead;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.internal.sdk.upgrade.CallBackWithOneParamProgressFirmwareUpgrade;
import com.ixteto.libupdrage.upgrade.entity.DownloadBeanInfo;
import com.ixteto.libupdrage.upgrade.interfaces.ModelBUpgrade;
import com.ixteto.util.okhttp.callback.ResponseCallBack;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Firmware upgrade: asks the upgrade server which packages there are, downloads one, and sends a
 * package to the aircraft.
 * The server address comes from the system property ixteto.upgrade.url (default
 * http://127.0.0.1:18680/upgrade); GET {url}?code={acCode} answers a JSON array of
 * DownloadBeanInfo.
 * Sending to the aircraft (all over the UDP link, layout in MsgHead), during which
 * PacketDisPatcher is in upgrade mode:
 * 1. AU_UPGRADE_START_REQ {"type", "fileName", "fileSize", "md5"}; the aircraft answers
 *    AU_UPGRADE_START_RESP (same sequence) {"status": 0 when it takes the package}.
 * 2. AU_UPGRADE_DOWNLOAD_DATA, raw body: 4-byte big-endian offset, then up to CHUNK bytes of the
 *    file; the aircraft answers each with AU_UPGRADE_DOWNLOAD_DATA (same sequence)
 *    {"offset": the next offset it wants}, and the app goes on from there.
 * 3. The aircraft reports AU_UPGRADE_NOTIFY_PROGRESS (JSON of UpgradeStatus) while it takes and
 *    installs the package; ucPercent 100 ends the upgrade.
 */
public class UpgradeManager implements ModelBUpgrade {
    public static final String PROP_SERVER = "ixteto.upgrade.url";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:18680/upgrade";
    /**
     * With 32768-byte chunks, a 100000-byte file goes out at offsets 0, 32768, 65536 and 98304,
     * the last chunk 1696 bytes long, when the aircraft asks for each next offset in turn.
     */
    private static final int CHUNK = 32 * 1024;
    private static final long ANSWER_TIMEOUT_MS = 2000;
    /**
     * Each request makes up to five sends and waits 2 s after each one, so a silent aircraft costs
     * about 10 s before COMMON_TIMEOUT.
     */
    private static final int RETRIES = 5;
    /**
     * This limit applies to the gap between two progress reports, not to the whole install.
     */
    private static final long PROGRESS_TIMEOUT_MS = 60000;
    private static final String TAG = "UpgradeManager";

    private static UpgradeManager instance;

    private final OkHttpClient client = new OkHttpClient();
    /**
     * With one thread, tasks run in the order they were submitted and never overlap, so two
     * upgrades cannot interleave their packets.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Gson gson = new Gson();

    public static synchronized UpgradeManager getInstance() {
        if (instance == null) {
            instance = new UpgradeManager();
        }
        return instance;
    }

    @Override
    public void requestServer(final String acCode, final CallbackWithOneParam<List<DownloadBeanInfo>> dataBack) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // Any failure, whether HTTP, network or JSON, is reported as COMMAND_FAILED; the
                // exception itself is not passed on.
                try {
                    List<DownloadBeanInfo> list = fetchPackages(acCode);
                    if (dataBack != null) {
                        dataBack.onSuccess(list);
                    }
                } catch (Exception e) {
                    if (dataBack != null) {
                        dataBack.onFailure(IxtetoError.COMMAND_FAILED);
                    }
                }
            }
        });
    }

    @Override
    public void downloadUpgradeFile(final String acCode, final String fileType, final ResponseCallBack<File> responseCallBack) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DownloadBeanInfo found = null;
                    for (DownloadBeanInfo info : fetchPackages(acCode)) {
                        // A package matches when fileType equals its header_info or the text of
                        // its itemmodule; the first match in the server's order wins.
                        if (fileType.equals(info.getHeader_info()) || fileType.equals(String.valueOf(info.getItemmodule()))) {
                            found = info;
                            break;
                        }
                    }
                    if (found == null) {
                        throw new IOException("no package of type " + fileType);
                    }
                    String url = found.getItemurl();
                    // The file is named after the last path segment of the URL, so a URL ending in
                    // /fw/fc.bin gives fc.bin in the temp directory, overwriting any earlier file
                    // of that name.
                    File file = new File(System.getProperty("java.io.tmpdir"), url.substring(url.lastIndexOf('/') + 1));
                    Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        InputStream in = response.body().byteStream();
                        FileOutputStream out = new FileOutputStream(file);
                        try {
                            byte[] buffer = new byte[16 * 1024];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        response.close();
                    }
                    // Success is reported only after the whole body has been written and both the
                    // file and the response are closed.
                    responseCallBack.onSuccess(file);
                } catch (Exception e) {
                    responseCallBack.onFailure(e);
                }
            }
        });
    }

    @Override
    public void startUpgrade(final File file, final String type,
                             final CallBackWithOneParamProgressFirmwareUpgrade<UpgradeStatus> progressCallback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // Upgrade mode is switched on before any packet is sent and switched off in
                // finally, so an exception in upgrade() does not leave it on.
                PacketDisPatcher.getInstance().setUpgrading(true);
                try {
                    IxtetoError error = upgrade(file, type, progressCallback);
                    // When upgrade() returns null it has already called onSuccess, so only an
                    // error reaches this call.
                    if (error != null && progressCallback != null) {
                        progressCallback.onFailure(error);
                    }
                } finally {
                    PacketDisPatcher.getInstance().setUpgrading(false);
                }
            }
        });
    }

    private List<DownloadBeanInfo> fetchPackages(String acCode) throws IOException {
        // The property is read on every call, so a change takes effect with the next request.
        // HttpUrl encodes acCode as the code parameter, and an unparsable server address makes
        // parse return null and this line throw, which the callers report as a failure.
        HttpUrl url = HttpUrl.parse(System.getProperty(PROP_SERVER, DEFAULT_SERVER)).newBuilder()
                .addQueryParameter("code", acCode).build();
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return gson.fromJson(response.body().string(), new TypeToken<List<DownloadBeanInfo>>() {
            }.getType());
        } finally {
            response.close();
        }
    }

    /**
     * Runs the transfer (steps in the class comment); returns the error, or null once the success
     * was reported.
     */
    private IxtetoError upgrade(File file, String type, CallBackWithOneParamProgressFirmwareUpgrade<UpgradeStatus> cb) {
        ConnectionManager2 connection = ConnectionManager2.getInstance_();
        // This check comes before the listener is registered, so the early return leaves nothing
        // to remove.
        if (!connection.isConnected()) {
            return IxtetoError.COMMON_DISCONNECTED;
        }
        final LinkedBlockingQueue<byte[]> progress = new LinkedBlockingQueue<>();
        // Registered before the start request, so that reports sent during the transfer are queued
        // here and read later by the wait loop.
        PacketDisPatcher.getInstance().addPacketListener(MsgType.AU_UPGRADE_NOTIFY_PROGRESS, TAG,
                new PacketDisPatcher.PacketListener() {
                    @Override
                    public void onPacket(MsgHead head, byte[] body) {
                        progress.add(body);
                    }
                });
        RandomAccessFile in = null;
        try {
            in = new RandomAccessFile(file, "r");
            long size = in.length();
            JSONObject start = new JSONObject();
            start.put("type", type);
            start.put("fileName", file.getName());
            start.put("fileSize", size);
            start.put("md5", md5(file));
            JSONObject answer = request(connection, new JsonMsgPacket(MsgType.AU_UPGRADE_START_REQ, start),
                    MsgType.AU_UPGRADE_START_RESP);
            if (answer == null) {
                return IxtetoError.COMMON_TIMEOUT;
            }
            // A missing status reads as -1 and counts as a refusal.
            if (answer.optInt("status", -1) != 0) {
                return IxtetoError.COMMAND_FAILED;
            }
            long offset = 0;
            byte[] buffer = new byte[CHUNK];
            while (offset < size) {
                // Seeking before each read lets the aircraft ask for any offset, so it can have a
                // chunk sent again or skip ahead.
                in.seek(offset);
                int n = in.read(buffer, 0, (int) Math.min(CHUNK, size - offset));
                answer = request(connection, new DataPacket((int) offset, buffer, n), MsgType.AU_UPGRADE_DOWNLOAD_DATA);
                if (answer == null) {
                    return IxtetoError.COMMON_TIMEOUT;
                }
                // The next offset is the one the aircraft answers, or offset plus n when its
                // answer has none: after 32768 bytes sent at 0 with no offset in the answer, the
                // next chunk starts at 32768. The loop ends once the offset reaches the size.
                offset = answer.optLong("offset", offset + n);
            }
            while (true) {
                byte[] body = progress.poll(PROGRESS_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                if (body == null) {
                    return IxtetoError.COMMON_TIMEOUT;
                }
                UpgradeStatus status = gson.fromJson(new String(body, BaseMsgPacket.CHARSET), UpgradeStatus.class);
                // The first report at or above 100 percent ends the loop with onSuccess; every
                // earlier report goes to onProgress.
                if (status.getUcPercent() >= 100) {
                    if (cb != null) {
                        cb.onSuccess(status);
                    }
                    return null;
                }
                if (cb != null) {
                    cb.onProgress(status);
                }
            }
        } catch (Exception e) {
            // Covers read errors, JSON errors and an interrupted wait alike, and the finally block
            // still runs.
            return IxtetoError.COMMAND_FAILED;
        } finally {
            // Removed on every exit path, so no progress listener outlives this upgrade.
            PacketDisPatcher.getInstance().removePacketListener(MsgType.AU_UPGRADE_NOTIFY_PROGRESS, TAG);
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Sends the packet and waits for the answer of respType (up to RETRIES times); null when none
     * came.
     */
    private JSONObject request(ConnectionManager2 connection, BaseMsgPacket packet, short respType) throws Exception {
        for (int i = 0; i < RETRIES; i++) {
            // A new queue for each attempt means a late answer to an earlier attempt lands in a
            // queue nobody reads, so it is dropped.
            final LinkedBlockingQueue<byte[]> answer = new LinkedBlockingQueue<>();
            connection.sendPacket(packet, respType, ANSWER_TIMEOUT_MS, new PacketDisPatcher.PacketListener() {
                @Override
                public void onPacket(MsgHead head, byte[] body) {
                    answer.add(body);
                }
            }, null);
            // Waits the same 2 s that was given to sendPacket before trying again.
            byte[] body = answer.poll(ANSWER_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            if (body != null) {
                // A malformed answer throws here, and upgrade() turns that into COMMAND_FAILED.
                return new JSONObject(new String(body, BaseMsgPacket.CHARSET));
            }
        }
        return null;
    }

    /**
     * Reads the whole file once more and returns its digest as lowercase hex, 32 characters for
     * the 16 digest bytes.
     */
    private static String md5(File file) throws Exception {
        java.security.MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
        java.io.FileInputStream in = new java.io.FileInputStream(file);
        try {
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // %02x pads to two digits and treats the byte as unsigned, so 10 gives 0a and -1 gives
            // ff.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * Carries a raw body rather than JSON: the constructor builds the body, and loadBody returns
     * null.
     */
    private static class DataPacket extends BaseMsgPacket {
        DataPacket(int offset, byte[] data, int length) {
            // The body is 4 + length bytes, with the offset big-endian as ByteBuffer writes by
            // default; offset 32768 with 1696 bytes gives 1700 bytes beginning 00 00 80 00.
            msg_body = ByteBuffer.allocate(4 + length).putInt(offset).put(data, 0, length).array();
        }

        @Override
        protected void loadHead() {
            // Only the message type is set here; the other head fields are left to BaseMsgPacket.
            msg_head.msg_type = MsgType.AU_UPGRADE_DOWNLOAD_DATA;
        }

        @Override
        protected String loadBody() {
            return null;
        }

        @Override
        public BaseMsgPacket parseBody() {
            return this;
        }
    }
}
