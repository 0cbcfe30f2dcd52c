/*
 * Builds and tracks a 20-room maze for one play session. restart() clears the session flags and
 * inventory, then picks one of eight fixed layouts from the saved checkpoint and stage, creating
 * the rooms, wiring their three-way links and placing pickups. During play, go() and back() move
 * between rooms while a stack of room numbers records the path, and timeToWalk() counts
 * transitions in fours. getRandomNode() picks a random empty room and forgets the path. Puzzle
 * progress lives in the public flags and the saved 3x3 state, all cleared by restart().
 */
package com.dravorio.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.dravorio.actors.Inventory;
import com.dravorio.comix.GdxGame;

import java.util.HashMap;
import java.util.Random;
import java.util.Stack;

public class MazeManager {
    /**
     * Rooms keyed by their number, 1 to 20; the layout builders store each node under the same
     * number passed as its first constructor argument, and clearMonsterMarks and getRandomNode
     * rely on exactly these keys.
     */
    private HashMap<Integer, MazeNode> maze;
    /**
     * Room numbers left behind on forward moves, most recent on top; a room number of 0 is never
     * pushed, so getLastRoom can use 0 to mean no previous room.
     */
    private Stack<Integer> backStack;
    /**
     * transitCounter counts calls to timeToWalk since its last reset; savedState is null until
     * saveStatePuzzle_15 runs, and again after restart.
     */
    private int transitCounter, savedState[][];
    private boolean exitUnlocked;
    /**
     * Puzzle progress flags set by callers; restart sets all six back to false.
     */
    public boolean blockAInst, blockBInst, wheelSolved, valve_0_installed, valve_1_installed, horseSolved;

    public boolean isExitUnlocked() {
        return exitUnlocked;
    }

    /**
     * Copies values element by element into a fresh 3x3 array, so later edits to the caller's
     * array don't reach the saved copy. A 3x3 input fills it fully, a smaller input leaves the
     * missing cells at 0, and a row or column beyond index 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    public void saveStatePuzzle_15(int[][] state){
        savedState = new int[3][3];
        for(int row = 0; row < state.length; row++)
            for(int col = 0; col < state[row].length; col++)
                savedState[row][col] = state[row][col];
    }

    /**
     * Returns the stored array itself, so a caller that changes it changes the saved state; null
     * when nothing has been saved since construction or the last restart.
     */
    public int[][] getSavedState(){
        return savedState;
    }

    public void setExitUnlocked(boolean exitUnlocked) {
        this.exitUnlocked = exitUnlocked;
    }

    /**
     * Visits keys 1 through 20 and expects every one of them to be in the map, which holds only
     * after restart has built a layout.
     */
    public void clearMonsterMarks(){
        for(int i = 1; i < 21; i++)
            maze.get(i).nearMonster = false;
    }

    /**
     * Resets everything before rebuilding: inventory, path stack, counter, saved puzzle and flags,
     * then empties the map so no node from the previous layout survives.
     */
    public void restart() {
        Inventory.content.clear();
        backStack.clear();
        transitCounter = 0;
        exitUnlocked = false;
        savedState = null;
        blockAInst = false;
        blockBInst = false;
        wheelSolved = false;
        horseSolved = false;
        valve_0_installed = false;
        valve_1_installed = false;

        // Clearing before building matters because the builders put keys 1 to 20 and the link
        // setters read those nodes back through the map.
        maze.clear();

        // Checkpoint CP_1 selects layouts 5 to 8, which share setLinks_v2; CP_0 selects layouts 1
        // to 4, which share setLinks_v1. A stage value outside 1 to 4, or any other checkpoint,
        // builds nothing and leaves the map empty.
        if(Prefs.getCheckpoint().equals(Prefs.CP_1))
            switch (Prefs.getStageVar()){
                case 1:
                    Gdx.app.log(GdxGame.TAG, "Create maze 5");
                    createMaze_v5();
                    break;
                case 2:
                    Gdx.app.log(GdxGame.TAG, "Create maze 6");
                    createMaze_v6();
                    break;
                case 3:
                    Gdx.app.log(GdxGame.TAG, "Create maze 7");
                    createMaze_v7();
                    break;
                case 4:
                    Gdx.app.log(GdxGame.TAG, "Create maze 8");
                    createMaze_v8();
                    break;
            }
        else if(Prefs.getCheckpoint().equals(Prefs.CP_0))
            switch (Prefs.getStageVar()){
                case 1:
                    Gdx.app.log(GdxGame.TAG, "Create maze 1");
                    createMaze_v1();
                    break;
                case 2:
                    Gdx.app.log(GdxGame.TAG, "Create maze 2");
                    createMaze_v2();
                    break;
                case 3:
                    Gdx.app.log(GdxGame.TAG, "Create maze 3");
                    createMaze_v3();
                    break;
                case 4:
                    Gdx.app.log(GdxGame.TAG, "Create maze 4");
                    createMaze_v4();
                    break;
            }

    }

    /**
     * The map and stack start empty; restart must run before any method that looks up rooms.
     */
    public MazeManager(){
        maze = new HashMap<>();
        backStack = new Stack<>();
    }

    /**
     * Returns true on every fourth call and false otherwise: calls 1, 2 and 3 leave the counter at
     * 1, 2 and 3, while the fourth reaches 4, resets it to 0 and returns true. getRandomNode also
     * resets the counter, so the count starts over after a random jump.
     */
    public boolean timeToWalk(){
        transitCounter++;

        if(transitCounter == 4){
            transitCounter = 0;
            return true;
        }
        else
            return false;
    }

    public HashMap<Integer, MazeNode> getMaze() {
        return maze;
    }

    //go back one room
    public MazeNode back(){
        // Pops the previous room number and returns its node, or returns null with an empty stack.
        // Unlike go, it does not set the visited flag.
        if 	    (backStack.size() > 0)
            return maze.get(backStack.pop());
        else
            return null;
    }

    //get to the other room and save the current room on a stack
    public MazeNode go(int fromRoom, int toRoom, boolean back){
        //just remove last item from the stack
        if(back){
            // A backward move discards the top entry instead of pushing fromRoom, so retracing
            // steps shortens the path. Example: go(0,1) pushes nothing, go(1,5) pushes 1, and
            // go(5,4) pushes 5, giving [1,5]; then go(4,5,true) pops 5, leaving [1].
            if(backStack.size() > 0)
                backStack.pop();
        }
        //otherwise add the fromRoom to the stack
        else if (fromRoom > 0) //except the 1st transition from the start pos
            backStack.push(fromRoom);

        // A toRoom of 0 or less yields null without touching any node; otherwise the target is
        // marked visited before it is returned.
        if(toRoom > 0){
            MazeNode node = maze.get(toRoom);
            node.visited = true;
            return node;
        }
        else
            return null;
    }

    public MazeNode getRandomNode(){
        // The generator is seeded from the clock, and nextInt(20) + 1 gives a room number from 1
        // to 20.
        Random rnd = new Random(System.currentTimeMillis());
        int random = rnd.nextInt(20) + 1;

        // Redraws until the room has the empty node type and differs from the room on top of the
        // stack. Because of short-circuit evaluation, peek runs only when the drawn room is
        // empty-type, and at that point the stack must hold at least one entry or peek throws
        // EmptyStackException.
        while(maze.get(random).nodeType != MazeNode.NODE_TYPE_EMPTY || random == backStack.peek())
            random = rnd.nextInt(20) + 1;

        // Clearing the stack means back() returns null and getLastRoom returns 0 right after a
        // random jump.
        backStack.clear();
        maze.get(random).roomTitle = MazeNode.TITLE_RANDOM;
        transitCounter = 0;

        return maze.get(random);
    }

    /**
     * 0 stands for no previous room, matching go's rule of never pushing a fromRoom of 0.
     */
    public int getLastRoom() {
        if(backStack.size() == 0)
            return 0;
        else
            return backStack.peek();
    }

    /**
     * Layouts 5 to 8 share a pattern. Room 1 is the only node built with true as its fifth
     * argument, and one node is built with 5 as its fourth argument and true as a sixth. The
     * single node built as (3, 0, 4) is the one that later receives the block treasure. All nodes
     * must exist before setLinks_v2 reads them.
     */
    private void createMaze_v5(){
        maze.put(1, new MazeNode(1, 0, 2, 1, true));
        maze.put(2, new MazeNode(2, 0, 0, 1, false));
        maze.put(3, new MazeNode(3, 0, 1, 1, false));
        maze.put(4, new MazeNode(4, 2, 0, 0, false));
        maze.put(5, new MazeNode(5, 0, 2, 0, false));
        maze.put(6, new MazeNode(6, 0, 0, 2, false));
        maze.put(7, new MazeNode(7, 1, 0, 0, false));
        maze.put(8, new MazeNode(8, 0, 1, 3, false));
        maze.put(9, new MazeNode(9, 1, 0, 0, false));
        maze.put(10, new MazeNode(10, 0, 0, 3,false));
        maze.put(11, new MazeNode(11, 0, 0, 0,false));
        maze.put(12, new MazeNode(12, 0, 2,0,false));
        maze.put(13, new MazeNode(13, 0, 1, 0,false));
        maze.put(14, new MazeNode(14, 0, 2, 2,false));
        maze.put(15, new MazeNode(15, 3, 0, 4,false));
        maze.put(16, new MazeNode(16, 0, 1, 2, false));
        maze.put(17, new MazeNode(17, 0, 2, 3, false));
        // The only six-argument node in this layout.
        maze.put(18, new MazeNode(18, 0, 0, 5, false, true));
        maze.put(19, new MazeNode(19, 0, 1, 1, false));
        maze.put(20, new MazeNode(20, 2, 0, 0, false));
        setLinks_v2();
        spawnTreasures_v5();
    }

    private void createMaze_v6(){
        maze.put(1, new MazeNode(1, 0, 2, 1, true));
        maze.put(2, new MazeNode(2, 0, 0, 3, false));
        maze.put(3, new MazeNode(3, 0, 2, 2, false));
        maze.put(4, new MazeNode(4, 1, 0, 0, false));
        maze.put(5, new MazeNode(5, 0, 2, 3, false));
        maze.put(6, new MazeNode(6, 0, 0, 0, false));
        maze.put(7, new MazeNode(7, 0, 1, 0, false));
        maze.put(8, new MazeNode(8, 3, 0, 4, false));
        maze.put(9, new MazeNode(9, 0, 2, 2, false));
        maze.put(10, new MazeNode(10, 1, 0, 0,false));
        maze.put(11, new MazeNode(11, 0, 0, 1,false));
        maze.put(12, new MazeNode(12, 2, 0,0,false));
        maze.put(13, new MazeNode(13, 0, 1, 0,false));
        maze.put(14, new MazeNode(14, 0, 2, 0,false));
        maze.put(15, new MazeNode(15, 0, 1, 1,false));
        maze.put(16, new MazeNode(16, 0, 1, 3,false));
        maze.put(17, new MazeNode(17, 1, 0, 0,false));
        maze.put(18, new MazeNode(18, 0, 2, 0,false));
        maze.put(19, new MazeNode(19, 0, 1, 2, false));
        maze.put(20, new MazeNode(20, 0, 0, 5, false, true));
        setLinks_v2();
        spawnTreasures_v6();
    }

    private void createMaze_v7(){
        maze.put(1, new MazeNode(1, 0, 2, 1, true));
        maze.put(2, new MazeNode(2, 0, 0, 1, false));
        maze.put(3, new MazeNode(3, 0, 1, 0, false));
        maze.put(4, new MazeNode(4, 3, 0, 4, false));
        maze.put(5, new MazeNode(5, 1, 0, 0, false));
        maze.put(6, new MazeNode(6, 0, 1, 2, false));
        maze.put(7, new MazeNode(7, 0, 0, 5, false, true));
        maze.put(8, new MazeNode(8, 0, 1, 0, false));
        maze.put(9, new MazeNode(9, 1, 0, 0, false));
        maze.put(10, new MazeNode(10, 0, 1, 3,false));
        maze.put(11, new MazeNode(11, 0, 0, 0,false));
        maze.put(12, new MazeNode(12, 2, 0,0,false));
        maze.put(13, new MazeNode(13, 0, 1, 1,false));
        maze.put(14, new MazeNode(14, 0, 2, 0,false));
        maze.put(15, new MazeNode(15, 0, 0, 2,false));
        maze.put(16, new MazeNode(16, 0, 2, 2,false));
        maze.put(17, new MazeNode(17, 2, 0, 0,false));
        maze.put(18, new MazeNode(18, 0, 0, 2,false));
        maze.put(19, new MazeNode(19, 0, 2, 3, false));
        maze.put(20, new MazeNode(20, 0, 0, 3, false));
        setLinks_v2();
        spawnTreasures_v7();
    }

    private void createMaze_v8(){
        maze.put(1, new MazeNode(1, 0, 2, 1, true));
        maze.put(2, new MazeNode(2, 0, 0, 1, false));
        maze.put(3, new MazeNode(3, 0, 1, 1, false));
        maze.put(4, new MazeNode(4, 0, 0, 2, false));
        maze.put(5, new MazeNode(5, 0, 1, 3, false));
        maze.put(6, new MazeNode(6, 0, 2, 2, false));
        maze.put(7, new MazeNode(7, 3, 0, 4,false));
        maze.put(8, new MazeNode(8, 2, 0,0, false));
        maze.put(9, new MazeNode(9, 0, 0, 5, false, true));
        maze.put(10, new MazeNode(10, 0, 2, 3, false));
        maze.put(11, new MazeNode(11, 0, 0, 0, false));
        maze.put(12, new MazeNode(12, 2, 0,0, false));
        maze.put(13, new MazeNode(13, 0, 0, 2, false));
        maze.put(14, new MazeNode(14, 0, 2, 0, false));
        maze.put(15, new MazeNode(15, 1, 0, 0, false));
        maze.put(16, new MazeNode(16, 0, 1, 0, false));
        maze.put(17, new MazeNode(17, 0, 2, 3, false));
        maze.put(18, new MazeNode(18, 0, 0, 3, false));
        maze.put(19, new MazeNode(19, 1, 0,0, false));
        maze.put(20, new MazeNode(20, 0, 1, 2,false));
        setLinks_v2();
        spawnTreasures_v8();
    }

    /**
     * Layouts 1 to 4 follow the same pattern with setLinks_v1. Room 1 alone gets true as its fifth
     * argument, and one node gets 5 plus a sixth argument of true (room 14 here). The (3, 1, 4)
     * node, room 20 here, is where spawnTreasures_v1 puts the block.
     */
    private void createMaze_v1(){
        maze.put(1, new MazeNode(1, 0, 0, 3, true));
        maze.put(2, new MazeNode(2, 0, 2, 0, false));
        maze.put(3, new MazeNode(3, 0, 0, 2, false));
        maze.put(4, new MazeNode(4, 0, 2, 0, false));
        maze.put(5, new MazeNode(5, 0, 1, 1, false));
        maze.put(6, new MazeNode(6, 0, 2, 1, false));
        maze.put(7, new MazeNode(7, 0, 0, 0, false));
        maze.put(8, new MazeNode(8, 0, 1, 2, false));
        maze.put(9, new MazeNode(9, 0, 0, 1, false));
        maze.put(10, new MazeNode(10, 1, 0, 0,false));
        maze.put(11, new MazeNode(11, 0, 0, 0,false));
        maze.put(12, new MazeNode(12, 0, 1,0,false));
        maze.put(13, new MazeNode(13, 1, 0, 0,false));
        maze.put(14, new MazeNode(14, 0, 1, 5,false, true));
        maze.put(15, new MazeNode(15, 2, 0, 0,false));
        maze.put(16, new MazeNode(16, 0, 2, 2,false));
        maze.put(17, new MazeNode(17, 0, 1, 3, false));
        maze.put(18, new MazeNode(18, 2, 0, 0,false));
        maze.put(19, new MazeNode(19, 0, 2, 1,false));
        maze.put(20, new MazeNode(20, 3, 1, 4, false));
        setLinks_v1();
        spawnTreasures_v1();
    }

    private void createMaze_v2(){
        maze.put(1, new MazeNode(1, 0, 0, 0, true));
        maze.put(2, new MazeNode(2, 0, 1, 3, false));
        maze.put(3, new MazeNode(3, 0, 0, 3, false));
        maze.put(4, new MazeNode(4, 0, 1, 0, false));
        maze.put(5, new MazeNode(5, 0, 2, 1, false));
        maze.put(6, new MazeNode(6, 0, 1, 1, false));
        maze.put(7, new MazeNode(7, 0, 0, 1, false));
        maze.put(8, new MazeNode(8, 0, 2, 0, false));
        maze.put(9, new MazeNode(9, 0, 0, 3, false));
        maze.put(10, new MazeNode(10, 0, 2, 2,false));
        maze.put(11, new MazeNode(11, 0, 0, 1,false));
        maze.put(12, new MazeNode(12, 1, 0,0,false));
        maze.put(13, new MazeNode(13, 0, 1, 5,false, true));
        maze.put(14, new MazeNode(14, 1, 0, 0,false));
        maze.put(15, new MazeNode(15, 0, 2, 2,false));
        maze.put(16, new MazeNode(16, 2, 0, 0,false));
        maze.put(17, new MazeNode(17, 3, 1, 4,false));
        maze.put(18, new MazeNode(18, 2, 0, 0,false));
        maze.put(19, new MazeNode(19, 0, 1, 2,false));
        maze.put(20, new MazeNode(20, 0, 0, 2, false));
        setLinks_v1();
        spawnTreasures_v2();
    }

    private void createMaze_v3(){
        maze.put(1, new MazeNode(1, 0, 0, 2, true));
        maze.put(2, new MazeNode(2, 0, 2, 1, false));
        maze.put(3, new MazeNode(3, 0, 1, 3, false));
        maze.put(4, new MazeNode(4, 2, 0, 2, false));
        maze.put(5, new MazeNode(5, 0, 2, 0, false));
        maze.put(6, new MazeNode(6, 1, 0, 0, false));
        maze.put(7, new MazeNode(7, 0, 1, 0, false));
        maze.put(8, new MazeNode(8, 0, 2, 0, false));
        maze.put(9, new MazeNode(9, 0, 0, 0, false));
        maze.put(10, new MazeNode(10, 1, 0, 0,false));
        maze.put(11, new MazeNode(11, 0, 1, 5,false, true));
        maze.put(12, new MazeNode(12, 0, 2, 0,false));
        maze.put(13, new MazeNode(13, 0, 0, 0,false));
        maze.put(14, new MazeNode(14, 0, 2, 2,false));
        maze.put(15, new MazeNode(15, 3, 1, 4,false));
        maze.put(16, new MazeNode(16, 0, 0, 3, false));
        maze.put(17, new MazeNode(17, 2, 0, 0,false));
        maze.put(18, new MazeNode(18, 0, 1, 1,false));
        maze.put(19, new MazeNode(19, 0, 0, 1,false));
        maze.put(20, new MazeNode(20, 0, 1, 2,false));
        setLinks_v1();
        spawnTreasures_v3();
    }

    private void createMaze_v4(){
        maze.put(1, new MazeNode(1, 0, 0, 2, true));
        maze.put(2, new MazeNode(2, 0, 2, 0, false));
        maze.put(3, new MazeNode(3, 3, 1, 4, false));
        maze.put(4, new MazeNode(4, 1, 0, 0, false));
        maze.put(5, new MazeNode(5, 0, 1, 0, false));
        maze.put(6, new MazeNode(6, 0, 0, 0, false));
        maze.put(7, new MazeNode(7, 0, 1, 1, false));
        maze.put(8, new MazeNode(8, 0, 2, 1, false));
        maze.put(9, new MazeNode(9, 1, 0, 0, false));
        maze.put(10, new MazeNode(10, 0, 1, 5,false, true));
        maze.put(11, new MazeNode(11, 0, 0, 3,false));
        maze.put(12, new MazeNode(12, 0, 2,2,false));
        maze.put(13, new MazeNode(13, 0, 1, 3,false));
        maze.put(14, new MazeNode(14, 0, 2, 0,false));
        maze.put(15, new MazeNode(15, 2, 0, 0,false));
        maze.put(16, new MazeNode(16, 0, 1, 3,false));
        maze.put(17, new MazeNode(17, 2, 0, 0,false));
        maze.put(18, new MazeNode(18, 0, 0, 1, false));
        maze.put(19, new MazeNode(19, 0, 1, 2, false));
        maze.put(20, new MazeNode(20, 0, 2, 2, false));
        setLinks_v1();
        spawnTreasures_v4();
    }

    /**
     * Each of spawnTreasures_v1 to _v4 always places a TREASURE_BLOCK and a TREASURE_MAP, and
     * places an artifact only while Prefs reports it unfound. The artifact index is the layout
     * number minus one, here 3 for layout 4. Each pickup gets a sparkPos vector alongside its
     * type.
     */
    private void spawnTreasures_v4(){
        maze.get(3).treasureType = MazeNode.TREASURE_BLOCK;
        maze.get(3).sparkPos = new Vector2(800, 440);
        maze.get(18).treasureType = MazeNode.TREASURE_MAP;
        maze.get(18).sparkPos = new Vector2(770, 240);

        // When the artifact was already found, room 16 keeps whatever treasure type its
        // constructor gave it.
        if(!Prefs.isArtifactFound(3)){
            maze.get(16).treasureType = MazeNode.TREASURE_ART_3;
            maze.get(16).sparkPos = new Vector2(710, 450);
        }
    }

    private void spawnTreasures_v3(){
        maze.get(15).treasureType = MazeNode.TREASURE_BLOCK;
        maze.get(15).sparkPos = new Vector2(800, 440);
        maze.get(9).treasureType = MazeNode.TREASURE_MAP;
        maze.get(9).sparkPos = new Vector2(790, 200);

        if(!Prefs.isArtifactFound(2)){
            maze.get(13).treasureType = MazeNode.TREASURE_ART_2;
            maze.get(13).sparkPos = new Vector2(760, 220);
        }
    }

    private void spawnTreasures_v2(){
        maze.get(17).treasureType = MazeNode.TREASURE_BLOCK;
        maze.get(17).sparkPos = new Vector2(800, 440);
        maze.get(8).treasureType = MazeNode.TREASURE_MAP;
        maze.get(8).sparkPos = new Vector2(750, 180);

        if(!Prefs.isArtifactFound(1)){
            maze.get(15).treasureType = MazeNode.TREASURE_ART_1;
            maze.get(15).sparkPos = new Vector2(760, 180);
        }
    }

    //set locations of pickable objects in the Maze
    private void spawnTreasures_v1(){
        maze.get(20).treasureType = MazeNode.TREASURE_BLOCK;
        maze.get(20).sparkPos = new Vector2(800, 440);
        maze.get(5).treasureType = MazeNode.TREASURE_MAP;
        maze.get(5).sparkPos = new Vector2(320, 450);

        if(!Prefs.isArtifactFound(0)){
            maze.get(7).treasureType = MazeNode.TREASURE_ART_0;
            maze.get(7).sparkPos = new Vector2(665, 170);
        }
    }

    /**
     * Layouts 5 to 8 place TREASURE_BLOCK_A instead of TREASURE_BLOCK, always at (610, 390), plus
     * the map and artifacts 4 to 7 under the same Prefs check.
     */
    private void spawnTreasures_v5(){
        maze.get(13).treasureType = MazeNode.TREASURE_MAP;
        maze.get(13).sparkPos = new Vector2(860, 355);
        maze.get(15).treasureType = MazeNode.TREASURE_BLOCK_A;
        maze.get(15).sparkPos = new Vector2(610, 390);

        if(!Prefs.isArtifactFound(4)){
            maze.get(19).treasureType = MazeNode.TREASURE_ART_4;
            maze.get(19).sparkPos = new Vector2(750, 145);
        }
    }

    private void spawnTreasures_v6(){
        maze.get(14).treasureType = MazeNode.TREASURE_MAP;
        maze.get(14).sparkPos = new Vector2(180, 180);
        maze.get(8).treasureType = MazeNode.TREASURE_BLOCK_A;
        maze.get(8).sparkPos = new Vector2(610, 390);

        if(!Prefs.isArtifactFound(5)){
            maze.get(9).treasureType = MazeNode.TREASURE_ART_5;
            maze.get(9).sparkPos = new Vector2(200, 190);
        }
    }

    private void spawnTreasures_v7(){
        maze.get(2).treasureType = MazeNode.TREASURE_MAP;
        maze.get(2).sparkPos = new Vector2(750, 550);
        maze.get(4).treasureType = MazeNode.TREASURE_BLOCK_A;
        maze.get(4).sparkPos = new Vector2(610, 390);

        if(!Prefs.isArtifactFound(6)){
            maze.get(15).treasureType = MazeNode.TREASURE_ART_6;
            maze.get(15).sparkPos = new Vector2(460, 350);
        }
    }

    private void spawnTreasures_v8(){
        maze.get(3).treasureType = MazeNode.TREASURE_MAP;
        maze.get(3).sparkPos = new Vector2(490, 310);
        maze.get(7).treasureType = MazeNode.TREASURE_BLOCK_A;
        maze.get(7).sparkPos = new Vector2(610, 390);

        if(!Prefs.isArtifactFound(7)){
            maze.get(16).treasureType = MazeNode.TREASURE_ART_7;
            maze.get(16).sparkPos = new Vector2(820, 355);
        }
    }

    /**
     * Gives every room exactly three neighbours, and each link has a matching link back, so the 20
     * rooms form an undirected graph with three exits per room. Links point to node objects rather
     * than numbers, so this must run after all twenty nodes are in the map.
     */
    private void setLinks_v1(){
        maze.get(1).links = new MazeNode[]{maze.get(5), maze.get(8), maze.get(2)};
        maze.get(2).links = new MazeNode[]{maze.get(1), maze.get(10), maze.get(3)};
        maze.get(3).links = new MazeNode[]{maze.get(2), maze.get(12), maze.get(4)};
        maze.get(4).links = new MazeNode[]{maze.get(3), maze.get(14), maze.get(5)};
        maze.get(5).links = new MazeNode[]{maze.get(4), maze.get(6), maze.get(1)};
        maze.get(6).links = new MazeNode[]{maze.get(5), maze.get(7), maze.get(15)};
        maze.get(7).links = new MazeNode[]{maze.get(6), maze.get(17), maze.get(8)};
        maze.get(8).links = new MazeNode[]{maze.get(7), maze.get(1), maze.get(9)};
        maze.get(9).links = new MazeNode[]{maze.get(8), maze.get(18), maze.get(10)};
        maze.get(10).links = new MazeNode[]{maze.get(9), maze.get(2), maze.get(11)};
        maze.get(11).links = new MazeNode[]{maze.get(10), maze.get(19), maze.get(12)};
        maze.get(12).links = new MazeNode[]{maze.get(11), maze.get(13), maze.get(3)};
        maze.get(13).links = new MazeNode[]{maze.get(12), maze.get(20), maze.get(14)};
        maze.get(14).links = new MazeNode[]{maze.get(13), maze.get(4), maze.get(15)};
        maze.get(15).links = new MazeNode[]{maze.get(14), maze.get(16), maze.get(6)};
        maze.get(16).links = new MazeNode[]{maze.get(15), maze.get(17), maze.get(20)};
        maze.get(17).links = new MazeNode[]{maze.get(16), maze.get(7), maze.get(18)};
        maze.get(18).links = new MazeNode[]{maze.get(17), maze.get(9), maze.get(19)};
        maze.get(19).links = new MazeNode[]{maze.get(18), maze.get(11), maze.get(20)};
        maze.get(20).links = new MazeNode[]{maze.get(19), maze.get(13), maze.get(16)};
    }

    /**
     * Same shape with different wiring for layouts 5 to 8. For example, room 1 connects to 11, 13
     * and 2, and each of those lists 1 back.
     */
    private void setLinks_v2(){
        maze.get(1).links = new MazeNode[]{maze.get(11), maze.get(13), maze.get(2)};
        maze.get(2).links = new MazeNode[]{maze.get(1), maze.get(14), maze.get(3)};
        maze.get(3).links = new MazeNode[]{maze.get(2), maze.get(15), maze.get(4)};
        maze.get(4).links = new MazeNode[]{maze.get(3), maze.get(16), maze.get(5)};
        maze.get(5).links = new MazeNode[]{maze.get(4), maze.get(15), maze.get(6)};
        maze.get(6).links = new MazeNode[]{maze.get(5), maze.get(16), maze.get(7)};
        maze.get(7).links = new MazeNode[]{maze.get(8), maze.get(17), maze.get(6)};
        maze.get(8).links = new MazeNode[]{maze.get(9), maze.get(18), maze.get(7)};
        maze.get(9).links = new MazeNode[]{maze.get(10), maze.get(19), maze.get(8)};
        maze.get(10).links = new MazeNode[]{maze.get(9), maze.get(20), maze.get(11)};
        maze.get(11).links = new MazeNode[]{maze.get(10), maze.get(12), maze.get(1)};
        maze.get(12).links = new MazeNode[]{maze.get(20), maze.get(11), maze.get(13)};
        maze.get(13).links = new MazeNode[]{maze.get(12), maze.get(1), maze.get(14)};
        maze.get(14).links = new MazeNode[]{maze.get(13), maze.get(2), maze.get(15)};
        maze.get(15).links = new MazeNode[]{maze.get(14), maze.get(3), maze.get(5)};
        maze.get(16).links = new MazeNode[]{maze.get(17), maze.get(6), maze.get(4)};
        maze.get(17).links = new MazeNode[]{maze.get(18), maze.get(7), maze.get(16)};
        maze.get(18).links = new MazeNode[]{maze.get(19), maze.get(8), maze.get(17)};
        maze.get(19).links = new MazeNode[]{maze.get(20), maze.get(9), maze.get(18)};
        maze.get(20).links = new MazeNode[]{maze.get(10), maze.get(12), maze.get(19)};
    }
}
