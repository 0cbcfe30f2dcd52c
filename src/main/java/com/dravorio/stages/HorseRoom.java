/*
 * The knight puzzle is built and played here: populate lays out twelve cells and links each to the
 * cells a knight's move away, and every click goes through moveTo. The state that matters is
 * shared across calls: the cells array, the current cell and the horse actor. moveTo destroys the
 * cell being left, moves the horse, then counts the cells left and the moves left to pick a win, a
 * delayed reset or nothing. The MazeManager's horseSolved flag is set when the valve is taken, so
 * on a later visit populate hides the board and skips reset.
 */
package com.dravorio.stages;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.ChessCell;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.Inventory;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;

/**
 * The knight puzzle: the horse moves by knight's moves over a board of 3 rows and 4 columns, and
 * every cell it leaves is gone. Stuck with cells left, the board resets; with none left, the valve
 * (item 14) shows and can be taken.
 */
public class HorseRoom extends UIFrame {
    private static final int ROWS = 3;
    private static final int COLUMNS = 4;
    // Top left; a full tour exists from this cell
    private static final int START_CELL = 0;
    /**
     * Each pair is {row delta, column delta}; all eight knight moves are listed and off-board
     * targets are dropped while linking.
     */
    private static final int[][] KNIGHT_MOVES = {{1, 2}, {2, 1}, {-1, 2}, {-2, 1}, {1, -2}, {2, -1}, {-1, -2}, {-2, -1}};

    /**
     * Indexed row * COLUMNS + column, with row 0 at the top because y falls as the row grows.
     */
    private ChessCell[] cells;
    /**
     * The cell the horse stands on; moveTo leaves it and solved destroys it.
     */
    private ChessCell current;
    private Actor horse;
    private Actor valve;
    private ActionBlock backButton;

    public HorseRoom(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    @Override
    public void populate() {
        TextureAtlas naAtlas = GdxAssets.getManager().get("data_na/room_13.atlas");
        TextureAtlas atlas = GdxAssets.getManager().get("data/room_3.txt");
        BitmapFont font = GdxAssets.getFont();

        Actor back = new SimpleActor(naAtlas.findRegion("horse_back"));
        back.setScale(1.25f);
        content.addActor(back);

        cells = new ChessCell[ROWS * COLUMNS];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = new ChessCell() {
                @Override
                public void clicked() {
                    // A cell that isAvailable() reports false only plays a click, and the board
                    // stays as it is.
                    if (isAvailable()) {
                        moveTo(this);
                    } else {
                        GdxAssets.playHorseClick();
                    }
                }
            };
            // Cell width plus a 10 px gap is the step between cells.
            float size = cells[i].getWidth() + 10;
            // With a cell 90 wide the step is 100, so cell 5 (row 1, column 1) lands at x 640 -
            // 200 + 100 = 540 and y 560 - 100 = 460, and the four columns are centred on x 640.
            cells[i].setPosition(640 - size * COLUMNS / 2 + size * (i % COLUMNS), 560 - size * (i / COLUMNS));
            content.addActor(cells[i]);
        }
        // Linking is a second pass because a move can point at a later cell not yet built in the
        // first loop; cell 0 gets {1,2} to cell 6 and {2,1} to cell 9, with its other six moves
        // off the board.
        for (int i = 0; i < cells.length; i++) {
            for (int[] move : KNIGHT_MOVES) {
                int row = i / COLUMNS + move[0];
                int column = i % COLUMNS + move[1];
                if (row >= 0 && row < ROWS && column >= 0 && column < COLUMNS) {
                    cells[i].availableMoves.add(cells[row * COLUMNS + column]);
                }
            }
        }

        // A disabled horse takes no touches, so a click on it reaches the cell underneath.
        horse = new SimpleActor(atlas.findRegion("horse"));
        horse.setOrigin(Align.center);
        horse.setTouchable(Touchable.disabled);
        content.addActor(horse);

        valve = new SimpleActor(atlas.findRegion("valve"));
        // Centred on (640, 380) and hidden until solved fades it in.
        valve.setPosition(640 - valve.getWidth() / 2, 380 - valve.getHeight() / 2);
        valve.setVisible(false);
        content.addActor(valve);

        backButton = new ActionBlock(240, 40, Loc.getString(Loc.BACK), font) {
            @Override
            public void clicked() {
                super.clicked();
                GdxGame.self().switchRight(new CthulhuRoom(getViewport(), null));
            }
        };
        backButton.setPosition(30, GdxViewport.BOTTOM + 30);
        addActor(backButton);

        // The info block is added after super.populate(), so it is stacked above whatever that
        // call adds.
        super.populate();

        InfoBlock infoBlock = new InfoBlock(900, 65, Loc.getString(Loc.HORSE_TITLE), font);
        infoBlock.setPosition(7, GdxViewport.TOP - infoBlock.getHeight() - 7);
        addActor(infoBlock);

        // On a solved room the valve also stays hidden and has no listener, because only solved()
        // adds one.
        if (GdxGame.getMazeManager().horseSolved) {
            infoBlock.setVisible(false);
            horse.setVisible(false);
            for (ChessCell cell : cells) {
                cell.setVisible(false);
            }
        } else {
            reset();
        }
    }

    /**
     * Centres the horse on the cell; a zero duration lands it on the next act instead of sliding.
     */
    private void placeHorse(ChessCell cell, float duration) {
        horse.addAction(Actions.moveTo(cell.getX() + cell.getWidth() / 2 - horse.getWidth() / 2,
                cell.getY() + cell.getHeight() / 2 - horse.getHeight() / 2, duration, Interpolation.smooth));
    }

    /**
     * Brings every cell back and puts the horse on the start cell.
     */
    private void reset() {
        for (ChessCell cell : cells) {
            cell.reset();
        }
        // Start cell 0 is row 0, column 0.
        current = cells[START_CELL];
        placeHorse(current, 0);
        current.stepIn(horse);
    }

    /**
     * The old cell is stepped out, unlinked and destroyed before current changes, so the counts
     * below no longer include it.
     */
    private void moveTo(ChessCell cell) {
        GdxAssets.playHorseMove();
        current.stepOut();
        current.clearHorseLink();
        current.destroy();
        GdxAssets.playHorseCell();
        current = cell;
        placeHorse(cell, 0.3f);
        cell.stepIn(horse);

        // left counts live cells other than the new one; moves counts live cells one knight's move
        // away. After the eleventh move on twelve cells, left is 0.
        int left = 0;
        for (ChessCell other : cells) {
            if (other != cell && !other.isDestroyed()) left++;
        }
        int moves = 0;
        for (ChessCell next : cell.availableMoves) {
            if (!next.isDestroyed()) moves++;
        }
        // left is checked first, so a last cell with no moves out counts as a win, not a reset.
        if (left == 0) {
            solved();
        } else if (moves == 0) {
            // The board takes no clicks during the 0.6 s pause before the reset, and is enabled
            // again once reset has run.
            content.setTouchable(Touchable.disabled);
            addAction(Actions.sequence(Actions.delay(0.6f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    GdxAssets.playSound(GdxAssets.S_HORSE_RESET);
                    reset();
                    content.setTouchable(Touchable.enabled);
                }
            })));
        }
    }

    /**
     * The last cell goes with the horse, and the valve shows in their place, ready to be taken.
     */
    private void solved() {
        current.clearHorseLink();
        current.destroy();
        // The fade starts at 0.3 s, when the 0.3 s move from placeHorse has landed, and the valve
        // appears at 0.6 s, as the horse's fade ends.
        horse.addAction(Actions.sequence(Actions.delay(0.3f), Actions.alpha(0, 0.3f), Actions.visible(false)));
        GdxAssets.playSound(GdxAssets.S_HORSE_REVEAL);
        // Alpha is set to 0 first so that alpha(1, 0.4f) fades in from clear.
        valve.setColor(1, 1, 1, 0);
        valve.addAction(Actions.sequence(Actions.delay(0.6f), Actions.visible(true), Actions.alpha(1, 0.4f)));
        valve.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GdxAssets.playSound(GdxAssets.S_PICK);
                // The listener goes at once, so a second click cannot add the valve twice.
                valve.clearListeners();
                valve.addAction(Actions.sequence(
                        Actions.parallel(
                                Actions.moveTo(995, GdxViewport.TOP - 150, 0.5f),
                                Actions.scaleTo(0.4f, 0.4f, 0.5f)),
                        Actions.visible(false)));
                Inventory.content.add(MazeNode.TREASURE_VALVE_1);
                // Stored so that populate takes the solved branch the next time the room is built.
                GdxGame.getMazeManager().horseSolved = true;
            }
        });
    }

    @Override
    public void ready() {
        super.ready();
        backButton.spawn();
    }
}
