/*
 * Parses binary flight-record files in two stages. parserFile reads only the head of a file,
 * caches the resulting bean by trimmed file name, and adds the bean to a shared display list when
 * its aircraft serial matches the one requested. parserFlightRecord then decodes the records after
 * the head on one background thread and hands flight and media records to a callback. The head
 * stage stores the version and the seek position on the bean, and the record stage relies on both,
 * so parserFile must run on a file before parserFlightRecord. The display list can be cleared,
 * pruned or rebuilt from the cache, and getFiles reads the files back out of it.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.manager;

import com.ixteto.modelblib.R;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightParseBean;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordBean;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordData;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordImageInfoModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordInSideBaseModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordInSideFullModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordOutSideBaseModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordOutSideFullModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordVideoInfoModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.factory.FlightRecordHeadManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.factory.FlightRecordImageInfoManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.factory.FlightRecordInSideBaseManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.factory.FlightRecordInSideFullManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.factory.FlightRecordOutSideBaseManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.factory.FlightRecordOutSideFullManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.factory.FlightRecordVideoInfoManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.interfaces.IFlightRecordParserCallback;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ParserFlightRecordManager {
    private static final String TAG = ParserFlightRecordManager.class.getSimpleName();
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * instance to another thread.
     */
    private static volatile ParserFlightRecordManager instance;
    /**
     * Beans that passed the serial filter, in display order; it can hold the same bean twice and,
     * after sortList, null entries.
     */
    private ArrayList<FlightParseBean> flightParseBeanArrayList;
    /**
     * Cache of parsed heads keyed by trimmed file name; releaseRecord leaves a null value under
     * its key rather than removing it.
     */
    private HashMap<String, FlightParseBean> flightParseBeanHashMap;
    /**
     * Single-thread executor, so record parses run one at a time in the order they were submitted.
     */
    private ExecutorService pool;

    public static ParserFlightRecordManager getInstance() {
        if (instance == null) {
            synchronized (ParserFlightRecordManager.class) {
                if (instance == null) {
                    instance = new ParserFlightRecordManager();
                }
            }
        }
        return instance;
    }

    private ParserFlightRecordManager() {
        flightParseBeanArrayList = new ArrayList<FlightParseBean>();
        flightParseBeanHashMap = new HashMap<>();
        pool = Executors.newSingleThreadExecutor();
    }

    /**
     * 解析文件并获取解析对象
     */
    public FlightParseBean parserFile(File file, String flySn) {
        String nameStr = file.getName().trim();
        // A cache hit skips reading the file again. The key here is trimmed, while
        // getFlightParseBean and deleteParserBean look names up exactly as given.
        FlightParseBean flightParseBean = flightParseBeanHashMap.get(nameStr);
        if (flightParseBean == null) {
            flightParseBean = new FlightParseBean(file);
            // Only a head that parsed is cached; a failed bean is still returned, and the next
            // call for that name reads the file again.
            if (parserHead(file, flightParseBean)) {
                flightParseBeanHashMap.put(nameStr, flightParseBean);
            }
        }

        // The unknown-serial label is turned into an empty string, so it matches only records
        // whose stored serial is empty.
        if (flySn.equalsIgnoreCase(ResourcesUtils.getString(R.string.flight_record_unknown_sn))) {
            flySn = "";
        }

        // A null head, from a failed parse or a zero-length file, keeps the bean out of the
        // display list.
        if (flightParseBean.getFlightRecordHeadData() != null) {
            // Added on a case-insensitive serial match or when the all-device label was passed;
            // for example flySn "ab12" matches a head serial "AB12". Calling again with a cached
            // name adds the same bean a second time.
            if (flightParseBean.getFlightRecordHeadData().getAircraftSn().equalsIgnoreCase(flySn) || flySn.equalsIgnoreCase(ResourcesUtils.getString(R.string.flight_record_all_device))) {
                flightParseBeanArrayList.add(flightParseBean);
            }
        }

        return flightParseBean;
    }

    public void releaseRecord(String fileNameStr) {
        // The null value makes the next parserFile call for this name read the head again; any
        // copy already in the display list stays.
        flightParseBeanHashMap.put(fileNameStr, null);
    }

    public FlightParseBean getFlightParseBean(String fileName) {
        return flightParseBeanHashMap.get(fileName);
    }

    public void clearDataList() {
        flightParseBeanArrayList.clear();
    }

    public ArrayList<FlightParseBean> getFlightParseBeanArrayList() {
        return flightParseBeanArrayList;
    }

    public void deleteParserBean(String fileName) {
        FlightParseBean flightParseBean = flightParseBeanHashMap.get(fileName);
        // ArrayList.remove(Object) drops only the first occurrence, and the cache entry is kept.
        if (flightParseBean != null && flightParseBeanArrayList.contains(flightParseBean)) {
            flightParseBeanArrayList.remove(flightParseBean);
        }
    }

    public void sortList(List<FlightRecordBean> flightRecordBeanList) {
        // Rebuilds the list in the order of the given records, taking each bean from the cache; a
        // name that is not cached or was released adds null, which getFiles skips.
        flightParseBeanArrayList.clear();
        for (FlightRecordBean flightRecordBean : flightRecordBeanList) {
            String fileName = flightRecordBean.getFileName();
            flightParseBeanArrayList.add(getFlightParseBean(fileName));
        }
    }

    public ArrayList<File> getFiles() {
        ArrayList<File> files = new ArrayList<>();
        if (flightParseBeanArrayList.size() > 0) {
            for (FlightParseBean flightParseBean : flightParseBeanArrayList) {
                if (flightParseBean != null) {
                    files.add(flightParseBean.getFile());
                }
            }
        }
        return files;
    }

    /**
     * IXTETO_FR 该8个字节为起始标志;
     * IXTETO_FR|Version|HeadSize|Head
     */
    private boolean parserHead(File file, FlightParseBean flightParseBean) {
        boolean isSuccess = false;
        RandomAccessFile randomAccessFile = null;
        try {
            // The whole file is read into memory here, and its length is cast to int.
            randomAccessFile = new RandomAccessFile(file, "rw");
            if (randomAccessFile.length() > 0) {
                byte bytes[] = new byte[(int) randomAccessFile.length()];
                randomAccessFile.readFully(bytes);
                ByteBuffer byteBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
                // A 13-byte file passes this check. The short read then throws, and the head
                // counts as failed; the file stays.
                if (bytes.length <= 12) {//不超过12字节说明文件错误 12：起始标志 + version
                    // Twelve bytes or fewer cannot hold the marker and version, so such a file is
                    // removed from disk and reported as failed.
                    file.delete();
                    return isSuccess;
                }
                // Skips the 9-byte ASCII marker. After it, in little-endian order, a 4-byte
                // version sits at offset 9, a 2-byte head size at 13, and the head bytes start at
                // 15; with a head size of 100 the head spans 15 to 114 and the seek position
                // becomes 115.
                byteBuffer.position("IXTETO_FR".getBytes().length);
                //Paser Version
                int version = byteBuffer.getInt();
                flightParseBean.setVersion(version);
                //Parser HeadSize
                short headSize = byteBuffer.getShort();
                //Paser Head Data
                byte[] headData = new byte[headSize];
                // A negative head size, or a file that ends before the head does, throws and lands
                // in the catch as a failed head.
                byteBuffer.get(headData);
                flightParseBean.setFlightRecordHeadData(FlightRecordHeadManager.getInstance().parserHeadModel(version, headData));
                // Marks where the first record starts, so parserData skips the marker, version and
                // head.
                flightParseBean.setSeekPosition(byteBuffer.position());
            }
            // Also reached for a zero-length file: the head stays null, so parserFile caches the
            // bean but never lists it.
            isSuccess = true;
        } catch (Exception e) {
            // A head that cannot be read leaves the user's file on disk.
            e.printStackTrace();
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return isSuccess;
    }

    public void parserFlightRecord(final FlightParseBean flightParseBean, final IFlightRecordParserCallback iFlightRecordParserCallback) {
        // The callback runs on the pool thread, not on the caller's thread. The task only reads
        // the bean passed in and touches neither shared collection.
        pool.execute(parserData(flightParseBean, iFlightRecordParserCallback));
    }

    private Runnable parserData(final FlightParseBean flightParseBean, final IFlightRecordParserCallback iFlightRecordParserCallback) {
        return new Runnable() {
            @Override
            public void run() {
                RandomAccessFile randomAccessFile = null;
                try {
                    randomAccessFile = new RandomAccessFile(flightParseBean.getFile(), "rw");
                    if (randomAccessFile.length() > 0) {
                        // The file is read again in full; the head bytes are skipped by moving to
                        // the stored seek position.
                        byte bytes[] = new byte[(int) randomAccessFile.length()];
                        randomAccessFile.readFully(bytes);
                        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
                        // When nothing follows the head, completion is reported with empty lists.
                        if (bytes.length > flightParseBean.getSeekPosition()) {
                            //开始解析飞行数据
                            byteBuffer.position(flightParseBean.getSeekPosition());
                            ArrayList<FlightRecordData> flightDataList = new ArrayList<>();
                            ArrayList<FlightRecordData> medialDataList = new ArrayList<>();
                            //逐条读取数据类型并解析对应的数据块
                            byte dataType = 0x00;
                            int version = flightParseBean.getVersion();
                            int limit = byteBuffer.limit();
                            // Each record is one type byte followed by a body whose fixed size
                            // depends on the type and the file version.
                            while (byteBuffer.position() < limit) {
                                dataType = byteBuffer.get();
                                int position = byteBuffer.position();
                                // An unknown type byte matches no case, so only that byte is
                                // consumed and the next byte is read as a type.
                                switch (dataType) {
                                    case FlightRecordOutSideFullModel.DATA_TYPE: {
                                        int fofSize = FlightRecordOutSideFullManager.getInstance().getDataSize(version);
                                        // Too few bytes left for the body skips the record. Only
                                        // the type byte is used up, so with a limit of 200, a
                                        // position of 150 and a size of 60 the loop carries on at
                                        // 150 until the buffer ends.
                                        if (limit - position >= fofSize) {
                                            byte[] outsideFullData = new byte[fofSize];
                                            byteBuffer.get(outsideFullData);
                                            FlightRecordData data = FlightRecordOutSideFullManager.getInstance().parserOutSideFullModel(version, outsideFullData);
                                            flightDataList.add(data);
                                        }
                                        break;
                                    }
                                    case FlightRecordOutSideBaseModel.DATA_TYPE: {
                                        int fobSize = FlightRecordOutSideBaseManager.getInstance().getDataSize(version);
                                        if (limit - position >= fobSize) {
                                            byte[] outsideBaseData = new byte[fobSize];
                                            byteBuffer.get(outsideBaseData);
                                            FlightRecordData data = FlightRecordOutSideBaseManager.getInstance().parserOutSideBaseModel(version, outsideBaseData);
                                            flightDataList.add(data);
                                        }
                                        break;
                                    }
                                    case FlightRecordInSideFullModel.DATA_TYPE: {
                                        int fifSize = FlightRecordInSideFullManager.getInstance().getDataSize(version);
                                        if (limit - position >= fifSize) {
                                            byte[] insideFullData = new byte[fifSize];
                                            byteBuffer.get(insideFullData);
                                            FlightRecordData data = FlightRecordInSideFullManager.getInstance().parserInSideFullModel(version, insideFullData);
                                            flightDataList.add(data);
                                        }
                                        break;
                                    }
                                    case FlightRecordInSideBaseModel.DATA_TYPE: {
                                        int fibSize = FlightRecordInSideBaseManager.getInstance().getDataSize(version);
                                        if (limit - position >= fibSize) {
                                            byte[] insideBaseData = new byte[fibSize];
                                            byteBuffer.get(insideBaseData);
                                            FlightRecordData data = FlightRecordInSideBaseManager.getInstance().parserInSideBaseModel(version, insideBaseData);
                                            flightDataList.add(data);
                                        }
                                        break;
                                    }
                                    case FlightRecordVideoInfoModel.DATA_TYPE: {
                                        int fivSize = FlightRecordVideoInfoManager.getInstance().getDataSize(version);
                                        if (limit - position >= fivSize) {
                                            byte[] videoData = new byte[fivSize];
                                            byteBuffer.get(videoData);
                                            FlightRecordData data = FlightRecordVideoInfoManager.getInstance().parserVideoInfoModel(version, videoData);
                                            // Video and image records go to the media list, apart
                                            // from the four flight-data types.
                                            medialDataList.add(data);
                                        }
                                        break;
                                    }
                                    case FlightRecordImageInfoModel.DATA_TYPE: {
                                        int fiiSize = FlightRecordImageInfoManager.getInstance().getDataSize(version);
                                        if (limit - position >= fiiSize) {
                                            byte[] imageData = new byte[fiiSize];
                                            byteBuffer.get(imageData);
                                            FlightRecordData data = FlightRecordImageInfoManager.getInstance().parserImageInfoModel(version, imageData);
                                            medialDataList.add(data);
                                        }
                                        break;
                                    }
                                }
                            }
                            // Records come out in file order within each list.
                            iFlightRecordParserCallback.onParserDataComplete(flightDataList, medialDataList);
                        } else {
                            iFlightRecordParserCallback.onParserDataComplete(new ArrayList<FlightRecordData>(), new ArrayList<FlightRecordData>());
                        }
                    } else {
                        // An empty file is reported as a failure, unlike a file that has only a
                        // head.
                        iFlightRecordParserCallback.onParserDataFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any read or decode error discards the records parsed so far and reports a
                    // failure.
                    iFlightRecordParserCallback.onParserDataFailed();
                } finally {
                    if (randomAccessFile != null) {
                        try {
                            randomAccessFile.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
    }

}
