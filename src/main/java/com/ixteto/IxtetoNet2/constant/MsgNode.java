/*
 * Short node addresses for message heads. TrackingCmdPacket puts CARMERA_NODE into msg_dst. Every
 * non-zero node is a distinct power of two.
 */
package com.ixteto.IxtetoNet2.constant;

/**
 * 消息节点
 */
public class MsgNode {
    /**
     * As a short, -1 has every bit set, so it overlaps each node's bit. NULL_NODE, 0, has no bits
     * set.
     */
    public static final short ALL_NODE = -1;
    public static final short NULL_NODE = 0;

    /* 下位机-主节点-控飞机-不可用 */
    public static final short AIRCRAFT_NODE = 1; //1
    public static final short CARMERA_NODE = 2;  //2
    public static final short GIM_NODE = 4;  //4
    public static final short AOOID_BARRIER_NODE = 16;  //16
    public static final short AIRPLANE_CTRL_NODE = 8;  // 8
    public static final short MOVIDIUS_NODE = 32;  // 32
    public static final short BATTERY_NODE = 64;  // 64
    /* 上位机-从节点-控飞机-可用 */
    public static final short TELE_CTRL_NODE = 2048; //2048
    /* 上位机-从节点-控飞机-不可用 */
    public static final short GROUND_NODE = 1024; //1024
    /* 上位机-主节点-不用-不可用 */
    public static final short PHONE_NODE = 4096;  //  4096
}
