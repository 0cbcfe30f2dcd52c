/*
 * A 4x4 lever puzzle: clicking a grip flips every grip in its row and its column, and the puzzle
 * is solved when all sixteen grips are open. The constructor lays out the grips, with one bolt per
 * row beside them and one skull per row on the side column. gripClick locks input and flips grips.
 * 0.2 s later isFieldValid has updateLine sync each row's bolt and skull, then either reports the
 * solve to the CthulhuRoom stage or releases the lock.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.debug.DebugGame;
import com.dravorio.stages.CthulhuRoom;
import com.dravorio.utils.Prefs;

public class Safe extends Group {
	private Actor[] bolts = new Actor [4];
	private Skull[] skulls = new Skull [4];
	private SafeGrip[][] grips = new SafeGrip [4][4];
	
	/**
	 * Drops clicks from the start of a flip until isFieldValid clears it. After a solve it is
	 * never cleared, so the grid stays frozen.
	 */
	private boolean gripLocked;
	
	/**
	 * 1 means the grip starts closed. Every row holds a 1, so every row starts unsolved, which
	 * matches skulls that start lit.
	 */
	private static final int[][] START_STATE = new int[][] {
		{1,1,1,1},
		{1,0,1,0},
		{0,1,1,1},
		{0,1,1,1},
	};
	
	public Safe() {
		TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_13.atlas");
        final Actor door = new SimpleActor(atlas.findRegion("main_gate"));
        final Actor column = new SimpleActor(atlas.findRegion("skull_column"));
        column.setPosition(door.getWidth()+25, -3);
        setSize(door.getWidth()+column.getWidth()+2+25, door.getHeight());
        addActor(door);
        addActor(column);
        // A valve that is not yet installed hides the handle at (1,1) or (2,3), and showGrip
        // reveals it later.
        final boolean valve_0_installed;
        final boolean valve_1_installed;
        if (Prefs.DEBUG_MODE) {
        	valve_0_installed = DebugGame.getMazeManager().valve_0_installed;
        	valve_1_installed = DebugGame.getMazeManager().valve_1_installed;
        } else {
            valve_0_installed = GdxGame.getMazeManager().valve_0_installed;
        	valve_1_installed = GdxGame.getMazeManager().valve_1_installed;
        }
        SafeGrip grip = null;
        float x, y = getHeight()-102;
        for (int i=0; i<4; i++) {
        	x = 40;
        	for (int j=0; j<4; j++) {
        		grip = new SafeGrip();
                grip.setPosition(x, y);
                if (START_STATE[i][j] == 1) {
                	grip.forceClose();
                }
                if ((i == 1) && (j == 1) && !valve_0_installed) {
                	grip.setGripVisible(false);
                } else if ((i == 2) && (j == 3) && !valve_1_installed) {
                	grip.setGripVisible(false);
                }
                grips[i][j] = grip;
                addActor(grip);
                final int gripRow = i;
                final int gripColumn = j;
                grip.addListener(new ClickListener(){
                	@Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        gripClick(gripRow, gripColumn);
                	}
                });
                x = x+grip.getWidth()+20;
        	}
        	// After the inner loop, x lies past the last grip, so the bolt sits 25 px to its
        	// right, centred on the row.
        	Actor bolt = new SimpleActor(atlas.findRegion("bolt"));
        	bolt.setPosition(x+25, y+grip.getHeight()/2-bolt.getHeight()/2);
            addActor(bolt);
            bolts[i] = bolt;
            y = y-grip.getHeight()-15;
        }
        for (int i=0; i<bolts.length; i++) {
        	bolts[i].toBack();
        	Skull skull = new Skull();
            skull.setPosition(column.getX()+column.getWidth()/2-skull.getWidth()/2, bolts[i].getY()+bolts[i].getHeight()/2-skull.getHeight()/2+4);
            skulls[i] = skull;
            addActor(skull);
        }
	}
	
	public void showGrip(int i, int j) {
		grips[i][j].putGrip();
	}
	
	/**
	 * Flips the whole row, then the column without the shared cell, so seven grips change:
	 * clicking (0,2) flips (0,0) to (0,3) plus (1,2), (2,2) and (3,2).
	 */
	private void gripClick(final int row, final int column) {
		if (gripLocked) {
			return;
		}
		gripLocked = true;
		GdxAssets.playTombRotation();
		for (int i=0; i<4; i++) {
    		grips[row][i].invert();
    	}
		for (int i=0; i<4; i++) {
			if (i != row) {
				grips[i][column].invert();
			}
		}
        addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable() {
            public void run() {
            	if (isFieldValid()) {
            		((CthulhuRoom)getStage()).solved();
            	}
            }
        })));
	}
	
	private boolean isFieldValid() {
		// Scans every row without stopping early, so updateLine runs for all four rows on each
		// click.
		boolean fieldValid = true;
		boolean lineUpdated = false;
		for (int i=0; i<grips.length; i++) {
			boolean lineValid = true;
			for (int j=0; j<grips[i].length; j++) {
				if (!grips[i][j].isOpened()) {
					fieldValid = false;
					lineValid = false;
				}
			}
			if (updateLine(i, lineValid)) lineUpdated = true;
		}
		// If the puzzle is unsolved, the lock lifts after 0.3 s when a bolt moved, which lets its
		// 0.3 s slide finish, or at once when nothing moved.
		if (!fieldValid) {
			if (lineUpdated) {
	            addAction(Actions.sequence(Actions.delay(0.3f), Actions.run(new Runnable() {
	                public void run() {
	                	gripLocked = false;
	                }
	            })));
			} else {
				gripLocked = false;
			}
		}
		return fieldValid;
	}
	
	/**
	 * Acts only when a row disagrees with its skull. A fully open row with a lit skull retracts
	 * its bolt, and a row with a closed grip and an unlit skull pushes it back. Returns whether it
	 * acted.
	 */
	private boolean updateLine(final int line, final boolean valid) {
		boolean lineUpdated = false;
		if (valid && skulls[line].isOn()) {
			GdxAssets.playSound(GdxAssets.S_TOMB_BAR);
			// Retract and extend both move 65% of the bolt's width, so they cancel out. The skull
			// switches midway through the slide.
			bolts[line].addAction(Actions.moveBy(-bolts[line].getWidth()*0.65f, 0, 0.3f));
            addAction(Actions.sequence(Actions.delay(0.15f), Actions.run(new Runnable() {
                public void run() {
                    skulls[line].off();
                }
            })));
            lineUpdated = true;
		} else 
		if (!valid && !skulls[line].isOn()) {
			GdxAssets.playSound(GdxAssets.S_TOMB_BAR);
			bolts[line].addAction(Actions.moveBy(bolts[line].getWidth()*0.65f, 0, 0.3f));
            addAction(Actions.sequence(Actions.delay(0.15f), Actions.run(new Runnable() {
                public void run() {
                    skulls[line].on();
                }
            })));
            lineUpdated = true;
		}
		return lineUpdated;
	}

}
