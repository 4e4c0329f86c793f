/*
 * Scales every value in a base dimens.xml by three factors and writes one scaled copy per factor
 * into the sw480dp, sw600dp and sw720dp resource folders. main picks the factors and source path;
 * genW reads the source once into one buffer per factor, then Make creates each target file before
 * writeFile replaces its content. Paths are relative to the working directory.
 */
package com.ixteto.modelb;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 *  @Description 读取 values/dimens.xml 下的尺寸值，按缩放系数计算适配值，
 *  再生成 values-sw480dp,values-sw600dp,values-sw720dp 目录下的适配文件。
 */
class DimenTool {

    //高宽比例值
    private static final int heightDp16 = 1080;
    private static final int widthDp9 = 1920;

    private static final int heightDp4 = 768;
    private static final int widthDp3 = 1024;

    public static void main(String[] args) {

        // Factor i goes to the i-th folder in genW's switch, so order matters; a fourth entry gets
        // no target file and the write loop throws IndexOutOfBoundsException.
        float scaleArr169[] = {1.2f, 1.5f, 1.65f};

        File nFile = new File("./app/src/main/res/values/dimens.xml");

        //生成宽度适配文件
        genW(scaleArr169, nFile, 360);
    }


    /**
     * 生成宽度适配文件
     *
     * @param ratioArr
     * @param file
     * @param default_DP 默认屏宽
     */
    private static void genW(float[] ratioArr, File file, int default_DP) {

        ArrayList<StringBuilder> widthBuilderArr = new ArrayList<>();
        ArrayList<File> widthFileArr = new ArrayList<>();

        //初始化
        for (int i = 0, l = ratioArr.length; i < l; i++) {
            widthBuilderArr.add(new StringBuilder());
        }

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString;
            while ((tempString = reader.readLine()) != null) {

                if (tempString.contains("</dimen>")) {

                    // Splits a line such as <dimen name="a">10dp</dimen> into the opening tag, the
                    // number 10 and the tail dp</dimen>; the offset of two assumes a two-letter
                    // unit, and a non-numeric value throws NumberFormatException, which the
                    // IOException handler does not catch.
                    String mTop = tempString.substring(0, tempString.indexOf(">") + 1);
                    String mBottom = tempString.substring(tempString.lastIndexOf("<") - 2, tempString.length());
                    Double mValue = Double.parseDouble(tempString.substring(tempString.indexOf(">") + 1, tempString.indexOf("</dimen>") - 2));

                    for (int i = 0, l = ratioArr.length; i < l; i++) {
                        // Scales by 100, truncates to int and divides back, keeping at most two
                        // decimals cut toward zero: 10 with factor 1.5 gives 1500, then 15.0dp.
                        widthBuilderArr.get(i).append(mTop).append((int) (mValue * ratioArr[i] * 100) / 100.0f).append(mBottom).append("\r\n");
                    }
                } else {
                    // Lines without a closing dimen tag, such as the XML header, are copied
                    // unchanged into every output.
                    for (int i = 0, l = ratioArr.length; i < l; i++) {
                        widthBuilderArr.get(i).append(tempString).append("\r\n");
                    }
                }
            }
            reader.close();

            //生成路径
            for (int i = 0, l = ratioArr.length; i < l; i++) {
                switch (i) {
                    case 0:     //sw480dp
                        widthFileArr.add(new File("./app/src/main/res/values-sw480dp/dimens.xml"));
                        break;
                    case 1:     //sw600dp
                        widthFileArr.add(new File("./app/src/main/res/values-sw600dp/dimens.xml"));
                        break;
                    case 2:     //sw720dp
                        widthFileArr.add(new File("./app/src/main/res/values-sw720dp/dimens.xml"));
                        break;
                }

            }

            //创建文件
            for (File mWfile : widthFileArr) {
                // Creates missing parent folders, which FileWriter cannot do; an existing file is
                // kept and then truncated by the write.
                Make(mWfile);
            }

            //写入文件
            for (int i = 0, l = ratioArr.length; i < l; i++) {
                writeFile(widthFileArr.get(i), widthBuilderArr.get(i).toString());
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 写入文件内容
     */
    private static void writeFile(File file, String text) {
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            writer.println(text);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Closing flushes the buffered text; writer stays null only when opening the file threw.
        if (writer != null) {
            writer.close();
        }
    }

    /**
     * 创建文件
     *
     * @param file
     */
    private static void Make(File file) {
        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
