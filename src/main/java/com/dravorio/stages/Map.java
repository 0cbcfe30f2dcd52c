/*
 * Builds the dungeon map screen: a backdrop chosen by checkpoint, one RoomIcon for each of rooms 1
 * to 20 read from the maze manager, a back button, and a hint shown only when at least one room
 * carries a proximity mark. populate first places the backdrop, then calls addRoomIcons, which
 * picks each room's icon type and mark and places it from one of two coordinate tables. The table
 * is chosen by the same checkpoint test as the backdrop, so the icons line up with the artwork.
 * ready spawns the back button, and the M, Space and Escape keys leave the map the same way the
 * button does.
 */
package com.dravorio.stages;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.RoomIcon;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.debug.DebugGame;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

import java.util.HashMap;

public class Map extends SimpleFrame {
	private ActionBlock backButton;

	public Map(Viewport viewport, MazeNode node) {
		super(viewport, node);
	}

	@Override
	public void populate() {
		BitmapFont titleFont = GdxAssets.getFont();
		// CP_1 uses the room_12 atlas and every other checkpoint uses room_3; addRoomIcons repeats
		// this test, so the backdrop and the icon layout always match.
		TextureAtlas atlas = GdxAssets.getManager().get(Prefs.getCheckpoint().equals(Prefs.CP_1) ? "data_na/room_12.atlas" : "data_na/room_3.atlas");
		Actor sBack = new SimpleActor(atlas.findRegion("map_back"));
		sBack.setScale(1.25f);
		content.addActor(sBack);

		// The returned flag is kept until after super.populate, when it decides whether the hint
		// block is added.
		boolean markedRoom = addRoomIcons();

		backButton = new ActionBlock(240, 40, Loc.getString(Loc.BACK), titleFont) {
			@Override
			public void clicked() {
				super.clicked();
				GdxGame.self().returnFromMap();
			}
		};
		// Keeps the button 30 units in from the right edge and 30 below the top edge.
		backButton.setPosition(GdxViewport.WORLD_WIDTH - backButton.getWidth() - 30, GdxViewport.TOP - 30 - backButton.getHeight());
		addActor(backButton);

		super.populate();

		if (markedRoom) {
			InfoBlock infoBlock = new InfoBlock(1020, 65, Loc.getString(Loc.MAP_HINT), titleFont);
			infoBlock.setPosition(7, GdxViewport.BOTTOM + 7);
			addActor(infoBlock);
		}
	}

	/**
	 * Adds the icons to the content layer and returns true if any non-exit room is near a pit,
	 * bats or a monster.
	 */
	private boolean addRoomIcons() {
		boolean markedRoom = false;

		// In debug mode both the maze and the last room come from DebugGame's manager, and
		// otherwise from GdxGame's, so the two values always come from the same manager.
		HashMap<Integer, MazeNode> maze = Prefs.DEBUG_MODE ? DebugGame.getMazeManager().getMaze() : GdxGame.getMazeManager().getMaze();
		int lastVisitedRoom = Prefs.DEBUG_MODE ? DebugGame.getMazeManager().getLastRoom() : GdxGame.getMazeManager().getLastRoom();

		// Rooms are keyed 1 through 20 inclusive, and every key is looked up in the maze.
		for (int i = 1; i < 21; i++) {

			MazeNode node = maze.get(i);

			// The exit check comes first, so an exit room shows as the exit even when visited.
			int iconType;
			if (node.exitRoom) {
				iconType = RoomIcon.TYPE_EXIT;
			} else {
				if (node.visited) {
					// A visited room of the bats type gets TYPE_SHOGGOT, and any other visited
					// room gets TYPE_VISITED.
					if (node.nodeType == MazeNode.NODE_TYPE_BATS) {
						iconType = RoomIcon.TYPE_SHOGGOT;
					} else {
						iconType = RoomIcon.TYPE_VISITED;
					}
				} else {
					iconType = RoomIcon.TYPE_UNKNOWN;
				}
			}
			String markRegion = "";
			// Exit rooms never get a mark and never set markedRoom. Pairs are tested before single
			// hazards, and there is no case for all three, so a room near a pit, bats and a
			// monster stops at the first pair and gets blue_gray_circle.
			if (node.exitRoom) {
				markRegion = "";
			} else if (node.nearPit && node.nearBats) {
				markRegion = "blue_gray_circle";
				markedRoom = true;
			} else if (node.nearPit && node.nearMonster) {
				markRegion = "blue_green_circle";
				markedRoom = true;
			} else if (node.nearBats && node.nearMonster) {
				markRegion = "green_gray_circle";
				markedRoom = true;
			} else if (node.nearPit) {
				markRegion = "blue_circle";
				markedRoom = true;
			} else if (node.nearBats) {
				markRegion = "gray_circle";
				markedRoom = true;
			} else if (node.nearMonster) {
				markRegion = "green_circle";
				markedRoom = true;
			}
			// The third argument flags the room the player was last in.
			RoomIcon roomIcon = new RoomIcon(i, iconType, i == lastVisitedRoom, markRegion);
			content.addActor(roomIcon);

			if (Prefs.getCheckpoint().equals(Prefs.CP_1)) {
				setIconsPos_v2(roomIcon, i);
			} else {
				setIconsPos_v1(roomIcon, i);
			}
		}
		return markedRoom;
	}

	/**
	 * This is the layout for the CP_1 backdrop. A number outside 1 to 20 matches no case, so the
	 * icon keeps its current position.
	 */
	private void setIconsPos_v2(Actor roomIcon, int num) {
		switch (num) {
			case 1:
				roomIcon.setPosition(595, 665);
				break;
			case 2:
				roomIcon.setPosition(770, 660);
				break;
			case 3:
				roomIcon.setPosition(927, 653);
				break;
			case 4:
				roomIcon.setPosition(985, 535);
				break;
			case 5:
				roomIcon.setPosition(970, 335);
				break;
			case 6:
				roomIcon.setPosition(895, 230);
				break;
			case 7:
				roomIcon.setPosition(700, 220);
				break;
			case 8:
				roomIcon.setPosition(475, 225);
				break;
			case 9:
				roomIcon.setPosition(310, 250);
				break;
			case 10:
				roomIcon.setPosition(275, 568);
				break;
			case 11:
				roomIcon.setPosition(398, 645);
				break;
			case 12:
				roomIcon.setPosition(483, 540);
				break;
			case 13:
				roomIcon.setPosition(602, 510);
				break;
			case 14:
				roomIcon.setPosition(718, 550);
				break;
			case 15:
				roomIcon.setPosition(842, 510);
				break;
			case 16:
				roomIcon.setPosition(870, 376);
				break;
			case 17:
				roomIcon.setPosition(728, 386);
				break;
			case 18:
				roomIcon.setPosition(615, 332);
				break;
			case 19:
				roomIcon.setPosition(454, 354);
				break;
			case 20:
				roomIcon.setPosition(366, 472);
				break;
		}
	}

	/**
	 * This is the layout for the backdrop used at every checkpoint other than CP_1, with the same
	 * room numbering as the other table.
	 */
	private void setIconsPos_v1(Actor roomIcon, int num) {
		switch (num) {
			case 1:
				roomIcon.setPosition(610, 670);
				break;
			case 2:
				roomIcon.setPosition(961, 637);
				break;
			case 3:
				roomIcon.setPosition(972, 227);
				break;
			case 4:
				roomIcon.setPosition(295, 230);
				break;
			case 5:
				roomIcon.setPosition(250, 620);
				break;
			case 6:
				roomIcon.setPosition(350, 503);
				break;
			case 7:
				roomIcon.setPosition(460, 600);
				break;
			case 8:
				roomIcon.setPosition(610, 555);
				break;
			case 9:
				roomIcon.setPosition(778, 598);
				break;
			case 10:
				roomIcon.setPosition(880, 504);
				break;
			case 11:
				roomIcon.setPosition(880, 375);
				break;
			case 12:
				roomIcon.setPosition(805, 280);
				break;
			case 13:
				roomIcon.setPosition(610, 272);
				break;
			case 14:
				roomIcon.setPosition(418, 282);
				break;
			case 15:
				roomIcon.setPosition(353, 382);
				break;
			case 16:
				roomIcon.setPosition(483, 377);
				break;
			case 17:
				roomIcon.setPosition(510, 482);
				break;
			case 18:
				roomIcon.setPosition(702, 484);
				break;
			case 19:
				roomIcon.setPosition(728, 379);
				break;
			case 20:
				roomIcon.setPosition(608, 380);
				break;
		}
	}

	@Override
	public void ready() {
		super.ready();
		backButton.spawn();
	}

	@Override
	public boolean keyUp(int keycode) {
		// Returning true consumes the key, and any other key falls through to the base handling.
		if (keycode == Keys.M || keycode == Keys.SPACE || keycode == Keys.ESCAPE) {
			GdxGame.self().returnFromMap();
			return true;
		}
		return super.keyUp(keycode);
	}
}
