/*
 * Describes one room of a maze graph: its numbering and type codes, up to three neighbour links,
 * start and exit flags, title and treasure codes, and flags for a pit, bats or a monster nearby.
 * Callers fill in the links and the remaining fields after construction. The int constants name
 * the values used for nodeType, roomTitle and treasureType.
 */
package com.dravorio.utils;

import com.badlogic.gdx.math.Vector2;

public class MazeNode {
    public int roomNumber;
    public int nodeType;
    public int roomType;
    public int roomSubType;

    /**
     * Both constructors allocate exactly three slots, and each slot stays null until a caller
     * assigns a neighbour.
     */
    public MazeNode[] links;
    public boolean startRoom;
    public boolean exitRoom;
    /**
     * Defaults to 0, which matches TITLE_REGULAR.
     */
    public int roomTitle;
    /**
     * Defaults to 0, which matches none of the TREASURE_ constants.
     */
    public int treasureType;
    /**
     * Null until assigned.
     */
    public Vector2 sparkPos;
    public boolean visited;

    public boolean nearPit;
    public boolean nearBats;
    public boolean nearMonster;


    public static final int NODE_TYPE_EMPTY = 0;
    public static final int NODE_TYPE_PIT = 1;
    public static final int NODE_TYPE_BATS = 2;
    public static final int NODE_TYPE_MONSTER = 3;

    public static final int TITLE_REGULAR = 0;
    public static final int TITLE_RANDOM = 1;
    public static final int TITLE_DAGON = 2;

    public static final int TREASURE_BLOCK = 1;
    public static final int TREASURE_MAP = 2;
    public static final int TREASURE_ART_0 = 3;
    public static final int TREASURE_ART_1 = 4;
    public static final int TREASURE_ART_2 = 5;
    public static final int TREASURE_ART_3 = 6;
    public static final int TREASURE_ART_4 = 7;
    public static final int TREASURE_ART_5 = 8;
    public static final int TREASURE_ART_6 = 9;
    public static final int TREASURE_ART_7 = 10;
    public static final int TREASURE_BLOCK_A = 11;
    public static final int TREASURE_BLOCK_B = 12;
    public static final int TREASURE_VALVE_0 = 13;
    public static final int TREASURE_VALVE_1 = 14;


    public MazeNode(int roomNumber, int nodeType, int roomType, int roomSubType, boolean startRoom) {
        this.links = new MazeNode[3];
        this.roomNumber = roomNumber;
        this.nodeType = nodeType;
        this.roomType = roomType;
        this.roomSubType = roomSubType;
        this.startRoom = startRoom;
    }

    /**
     * Same as the five-argument constructor but also sets exitRoom, which the other one leaves
     * false.
     */
    public MazeNode(int roomNumber, int nodeType, int roomType, int roomSubType, boolean startRoom, boolean exitRoom) {
        this.links = new MazeNode[3];
        this.roomNumber = roomNumber;
        this.nodeType = nodeType;
        this.roomType = roomType;
        this.roomSubType = roomSubType;
        this.startRoom = startRoom;
        this.exitRoom = exitRoom;
    }
}
