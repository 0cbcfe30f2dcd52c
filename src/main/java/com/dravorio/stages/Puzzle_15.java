/*
 * Runs a sliding eight-tile puzzle on a 3 by 3 grid, followed by the door-unlock sequence. board
 * holds tile numbers 0 to 7 by row and column, with -1 for the empty cell, and blocks maps each
 * tile number to its actor; every move updates both. populate builds the tiles in solved order,
 * then either restores a saved board or shuffles it with random legal slides. Clicks go through
 * getMove, which rewrites board, and then animate the actor. The locked flag blocks input during a
 * slide and after solving, and blockInstalled and unlockDoor handle the extra piece placed on the
 * empty cell once the puzzle is solved.
 */
package com.dravorio.stages;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;

import java.util.Random;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

public class Puzzle_15 extends UIFrame
{

    /**
     * Number of random slides used to shuffle the board.
     */
    private static final int INITIAL_STATE_STEPS = 50;
    /**
     * Screen position of the top-left tile; each row below sits one tile height lower.
     */
    private static final float BOARD_START_X = 105;
    private static final float BOARD_START_Y = 579;

    private ActionBlock backButton;
    private int[][] board;
    private Actor[] blocks;
    /**
     * True while a tile is sliding or once the puzzle is solved; getMove returns no move while it
     * is set.
     */
    private boolean locked;
    private InfoBlock infoBlockFirst;
    private InfoBlock infoBlockSecond;
    private InfoBlock infoBlockThird;
    /**
     * Picture placed over cell (0, 1) and shown only when the door is unlocked.
     */
    private Actor solvedBlock;
    /**
     * Faint copy of tile 8 in the bottom-right cell; it marks where the extra piece goes and turns
     * fully opaque on unlock.
     */
    private SimpleActor finalBlock;

    public Puzzle_15(Viewport viewport, MazeNode node)
    {
        super(viewport, node);
    }

    @Override
    public void populate()
    {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_3.atlas");

        // The region is copied before flipping, so the horizontal flip leaves the atlas region
        // itself unchanged.
        TextureRegion backRegion = new TextureRegion(atlas.findRegion("puzzle_back"));
        backRegion.flip(true, false);
        Actor back = new SimpleActor(backRegion);
        back.setScale(1.25f);

        content.addActor(back);

        board = new int[3][3];
        blocks = new Actor[8];

        Actor block = null;
        float y = BOARD_START_Y;

        // The row step uses the last block built, which the first pass always sets, so all tiles
        // are taken to share one height; tiles 0 to 7 fill the grid in row order.
        for (int i = 0, k = 0; i < 3; i++, y -= block.getHeight()) {
            float x = BOARD_START_X;

            for (int j = 0; j < 3; j++) {
                // k reaches 8 only at cell (2, 2), where the slot piece is built instead of a tile
                // and the loop ends.
                if (k != 8) {
                    block = new SimpleActor(atlas.findRegion("puzzle_15", k));
                    blockOnClick(block, k);
                    block.setPosition(x, y);
                    board[i][j] = k;
                    blocks[k] = block;
                    content.addActor(block);

                    if (i == 0 && j == 1) {
                        solvedBlock = new SimpleActor(atlas.findRegion("puzzle_solved"));
                        solvedBlock.setPosition(x, y);
                        solvedBlock.setVisible(false);
                        content.addActor(solvedBlock);
                    }

                    x += block.getWidth();
                    k++;
                } else {
                    finalBlock = new SimpleActor(atlas.findRegion("puzzle_15", k));
                    finalBlock.setPosition(x, y);
                    finalBlock.setVisible(false);
                    finalBlock.setColor(new Color(1, 1, 1, 0.1f));
                    content.addActor(finalBlock);
                    break;
                }
            }
        }

        // The break leaves this cell at the array default 0, so it is marked empty here.
        board[2][2] = -1;

        BitmapFont font = GdxAssets.getFont();

        infoBlockFirst = new InfoBlock(570, 120, Loc.getString(Loc.PUZZLE_15_0), font);
        infoBlockFirst.setPosition(GdxViewport.WORLD_WIDTH - infoBlockFirst.getWidth() - 30, 300);
        addActor(infoBlockFirst);

        infoBlockSecond = new InfoBlock(570, 70, Loc.getString(Loc.PUZZLE_15_1), font);
        // The second message is centred vertically on the first, and the third on the second, so
        // all three share one spot and replace each other in turn.
        infoBlockSecond.setPosition(infoBlockFirst.getX(), infoBlockFirst.getY() + infoBlockFirst.getHeight() / 2 - infoBlockSecond.getHeight() / 2);
        infoBlockSecond.setVisible(false);
        addActor(infoBlockSecond);

        infoBlockThird = new InfoBlock(570, 90, Loc.getString(Loc.PUZZLE_15_2), font);
        infoBlockThird.setPosition(infoBlockFirst.getX(), infoBlockSecond.getY() + infoBlockSecond.getHeight() / 2 - infoBlockThird.getHeight() / 2);
        infoBlockThird.setVisible(false);
        addActor(infoBlockThird);

        backButton = new ActionBlock(240, 40, Loc.getString(Loc.BACK), font)
        {
            @Override
            public void clicked()
            {
                super.clicked();

                // The board is saved before leaving, so loadSavedState can restore it on the next
                // visit.
                GdxGame.getMazeManager().saveStatePuzzle_15(board);
                GdxGame.self().returnFromPuzzle_15();
            }
        };
        backButton.setPosition(GdxViewport.WORLD_WIDTH - backButton.getWidth() - 30, GdxViewport.BOTTOM + 30);
        addActor(backButton);

        // A null saved state means there is no earlier board, so a fresh shuffle is made.
        int[][] savedState = GdxGame.getMazeManager().getSavedState();
        if (savedState == null) {
            setupInitialState();
        } else {
            loadSavedState(savedState);
        }

        super.populate();
    }

    /**
     * Returns true only when the puzzle is solved and the given actor's hitbox overlaps the slot
     * piece's hitbox.
     */
    public boolean blockInstalled(SimpleActor actor)
    {
        if (!puzzleSolved()) {
            return false;
        }

        return Intersector.overlapConvexPolygons(actor.getHitbox(), finalBlock.getHitbox());
    }

    public void unlockDoor()
    {
        // Inventory and exit state change first; the visual sequence below follows.
        closeInventory(MazeNode.TREASURE_BLOCK);
        GdxGame.getMazeManager().setExitUnlocked(true);

        // The slot piece becomes visible and fades from 0.1 to full alpha over 0.5 s, and only
        // then are the solved picture and third message shown and the sound played.
        finalBlock.addAction(sequence(
                visible(true),
                alpha(1, 0.5f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        solvedBlock.setVisible(true);

                        infoBlockSecond.setVisible(false);
                        infoBlockThird.setVisible(true);
                        infoBlockThird.addAction(moveBy(0, 25, 1.2f, Interpolation.swingOut));

                        GdxAssets.playSound(GdxAssets.S_PUZZLE_DONE);

                        // Content scales about the centre of the solved picture, up by 0.4 in 0.06
                        // s and back down by 0.4 in 0.14 s: a 0.2 s pulse that ends at the
                        // starting scale.
                        content.setOrigin(solvedBlock.getX() + solvedBlock.getWidth() / 2, solvedBlock.getY() + solvedBlock.getHeight() / 2);
                        content.addAction(sequence(
                                scaleBy(0.4f, 0.4f, 0.06f, Interpolation.smooth),
                                scaleBy(-0.4f, -0.4f, 0.14f, Interpolation.smooth)
                        ));
                    }
                })
        ));
    }

    /**
     * Copies a saved grid into board and places each tile from its cell rather than from any
     * earlier position: column j gives x = 105 + j * width and row i gives y = 579 - i * height,
     * using tile 0's size for all tiles. For example, tile 4 at (2, 0) lands at (105, 579 - 2h).
     */
    private void loadSavedState(int[][] state)
    {
        float blockWidth = blocks[0].getWidth();
        float blockHeight = blocks[0].getHeight();
        float blockX = BOARD_START_X;
        float blockY = BOARD_START_Y;

        for (int i = 0; i < state.length; i++) {
            for (int j = 0; j < state[i].length; j++) {

                int index = state[i][j];

                board[i][j] = index;

                if (index != -1) {
                    float x = blockX + blockWidth * j;
                    float y = blockY - blockHeight * i;
                    blocks[index].setPosition(x, y);
                }
            }
        }

        // If the player solved that puzzle before, but then return to it
        if (puzzleSolved()) {
            // Keeping locked set means the solved grid cannot be changed by clicks; the second
            // message appears here without its slide-up.
            infoBlockFirst.setVisible(false);
            infoBlockSecond.setVisible(true);
            locked = true;
        }
    }

    /**
     * Shuffles by sliding real tiles into the empty cell, starting with the empty cell at (2, 2),
     * so the result can always be slid back to solved order. The tile moved on the previous step
     * is excluded, so a slide is never undone at once; a corner has two neighbours, so at least
     * one choice always remains. moveIndex starts at -1, which no neighbour holds, so the first
     * step allows every neighbour.
     */
    private void setupInitialState()
    {
        // Seeded by the clock, so each fresh shuffle differs.
        Random random = new Random(System.currentTimeMillis());
        int eColumn = 2;
        int eLine = 2;
        Array<Vector2> availableBlocks = new Array<Vector2>();
        int moveIndex = -1;
        float blockWidth = blocks[0].getWidth();
        float blockHeight = blocks[0].getHeight();

        // Move the blank space with 50 random steps
        for (int i = 0; i < INITIAL_STATE_STEPS; i++) {
            availableBlocks.clear();

            // Don't move the blank space twice on the same block
            if (eColumn > 0 && board[eLine][eColumn - 1] != moveIndex) {
                availableBlocks.add(new Vector2(-1, 0));
            }

            if (eColumn < 2 && board[eLine][eColumn + 1] != moveIndex) {
                availableBlocks.add(new Vector2(1, 0));
            }

            if (eLine > 0 && board[eLine - 1][eColumn] != moveIndex) {
                availableBlocks.add(new Vector2(0, -1));
            }

            if (eLine < 2 && board[eLine + 1][eColumn] != moveIndex) {
                availableBlocks.add(new Vector2(0, 1));
            }

            Vector2 move = availableBlocks.get(random.nextInt(availableBlocks.size));

            // Move block from (eColumn + x, eLine + y) to (eColumn, eLine)
            // move: x < 0 -> right, y < 0 -> bottom
            moveIndex = board[eLine + (int) move.y][eColumn + (int) move.x];
            // Grid rows grow downward but screen y grows upward, so the tile moves by -x widths
            // and +y heights; with move (0, 1), the tile below the empty cell rises by one tile
            // height.
            blocks[moveIndex].moveBy(blockWidth * -move.x, blockHeight * move.y);
            board[eLine][eColumn] = moveIndex;

            // The empty cell takes the tile's old position; the compound assignment narrows the
            // float offsets back to int.
            eColumn += move.x;
            eLine += move.y;

            // Move the empty space to (eColumn + x, eLine + y)
            board[eLine][eColumn] = -1;
        }
    }

    /**
     * Reads the first eight cells in row order and requires 0, 1, ... 7 in sequence; item starts
     * at -1, so the first cell must be 0. The bottom-right cell is skipped, and it must be -1
     * whenever the rest match.
     */
    private boolean puzzleSolved()
    {
        int item = -1;

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                if (i == 2 && j == 2) {
                    break;
                }

                if (board[i][j] != item + 1) {
                    return false;
                }
                item = board[i][j];
            }
        }

        return true;
    }

    /**
     * Each tile's listener calls getMove, which has already updated board when it returns a
     * non-zero move, and then animates the actor to match.
     */
    private void blockOnClick(final Actor block, final int index)
    {
        block.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                Vector2 move = getMove(index);
                // Do nothing if block isn't near the empty space
                if (move.x == 0 && move.y == 0) {
                    return;
                }

                // Input stays locked for the 0.3 s slide, so a second click cannot change board
                // while the actor is still moving; it is released afterwards only if the board is
                // not solved.
                locked = true;

                block.addAction(sequence(
                        moveBy(block.getWidth() * move.x, block.getHeight() * move.y, 0.3f, Interpolation.smooth),
                        run(new Runnable() {
                            @Override
                            public void run() {
                                if (puzzleSolved()) {
                                    infoBlockFirst.setVisible(false);
                                    infoBlockSecond.setVisible(true);

                                    infoBlockSecond.addAction(moveBy(0, 25, 1.2f, Interpolation.swingOut));
                                } else {
                                    locked = false;
                                }
                            }
                        })
                ));

                GdxAssets.playStone();
            }
        });
    }

    /**
     * Finds the tile's cell and checks left, right, up and down for the empty cell, in that order;
     * the first match swaps the two in board and returns the screen direction. For example, tile 5
     * at (1, 2) with the empty cell at (0, 2) gives board[0][2] = 5, board[1][2] = -1 and returns
     * (0, 1), meaning up on screen. If there is no empty neighbour, or locked is set, it returns
     * (0, 0) and leaves board unchanged.
     */
    private Vector2 getMove(int index)
    {
        Vector2 move = new Vector2(0, 0);

        if (locked) {
            return move;
        }

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                if (board[i][j] == index) {
                    if (j > 0 && board[i][j - 1] == -1) {
                        board[i][j - 1] = index;
                        board[i][j] = -1;
                        move.x = -1;
                        return move;
                    }
                    if (j < 2 && board[i][j + 1] == -1) {
                        board[i][j + 1] = index;
                        board[i][j] = -1;
                        move.x = 1;
                        return move;
                    }
                    if (i > 0 && board[i - 1][j] == -1) {
                        board[i - 1][j] = index;
                        board[i][j] = -1;
                        move.y = 1;
                        return move;
                    }
                    if (i < 2 && board[i + 1][j] == -1) {
                        board[i + 1][j] = index;
                        board[i][j] = -1;
                        move.y = -1;
                        return move;
                    }
                }
            }
        }

        return move;
    }

    @Override
    public void ready()
    {
        super.ready();

        // The back button is spawned once the frame reports ready.
        backButton.spawn();
    }

}
