package com.dravorio.stages;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ExpandableActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.RoomTitle;
import com.dravorio.actors.Spark;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.popups.HelpPopup;
import com.dravorio.popups.TreasurePopup;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

/**
 * A maze room: one exit per link, the hints of the hazards next door, the room title and the
 * treasure spark. Subclasses add the decor to content and place the exits.
 */
public class RoomFrame extends UIFrame {

    /**
     * One exit per node.links[i], in the same order.
     */
    protected ExpandableActionBlock[] actions;
    protected Actor[] roomTips;
    protected Actor roomTitle;

    /**
     * The help for each kind of hint not yet explained, shown one after another from ready(), and
     * the Prefs key that marks each explained.
     */
    private Array<String[]> tipTexts;
    private Array<String> tipKeys;
    private HelpPopup help;

    public RoomFrame(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    @Override
    public void populate() {
        BitmapFont font = GdxAssets.getFont();

        boolean nearPit = false, nearBats = false, nearMonster = false;
        for (MazeNode link : node.links) {
            nearPit |= link.nodeType == MazeNode.NODE_TYPE_PIT;
            nearBats |= link.nodeType == MazeNode.NODE_TYPE_BATS;
            nearMonster |= link.nodeType == MazeNode.NODE_TYPE_MONSTER;
        }

        addExits(font, nearMonster);
        addHints(font, nearPit, nearBats, nearMonster);

        String title;
        if (node.roomTitle == MazeNode.TITLE_RANDOM) {
            title = Loc.getString(Loc.RANDOM_ROOM);
        } else if (node.roomTitle == MazeNode.TITLE_DAGON) {
            title = Loc.getString(Loc.TITLE_DAGON_DEAD);
        } else if (node.startRoom) {
            title = Loc.getString(Prefs.getCheckpoint().equals(Prefs.CP_1) ? Loc.START_ROOM_2 : Loc.START_ROOM);
        } else {
            title = String.format(Loc.getString(Loc.ROOM), node.roomNumber);
        }
        // The font is white; the title panel is light.
        roomTitle = new RoomTitle("[BLACK]" + title, font);
        roomTitle.setPosition(7, GdxViewport.TOP - roomTitle.getHeight() - 7);
        addActor(roomTitle);

        if (node.treasureType > 0) {
            addTreasure();
        }

        // The HUD and the dimming layer go over everything added above.
        super.populate();
    }

    private void addExits(BitmapFont font, boolean canShoot) {
        final int lastRoom = GdxGame.getMazeManager().getLastRoom();
        actions = new ExpandableActionBlock[node.links.length];
        for (int i = 0; i < node.links.length; i++) {
            final MazeNode link = node.links[i];
            final boolean back = link.roomNumber == lastRoom;
            String text = back ? Loc.getString(Loc.BACK) : String.format(Loc.getString(Loc.ROOM), link.roomNumber);
            actions[i] = new ExpandableActionBlock(160, 40, text, font, canShoot, link.roomNumber) {
                @Override
                public void clicked() {
                    super.clicked();
                    if (canExpand) {
                        for (ExpandableActionBlock action : actions) {
                            if (action != this) action.close();
                        }
                        expand();
                    } else {
                        GdxGame.self().go(node.roomNumber, link.roomNumber, back);
                    }
                }

                @Override
                public void clickedShoot() {
                    GdxGame.self().shootToRoom(node.roomNumber, link.roomNumber);
                }

                @Override
                public void clickedGo() {
                    GdxGame.self().go(node.roomNumber, link.roomNumber, back);
                }
            };
            addActor(actions[i]);
        }
    }

    /**
     * One hint per kind of hazard among the links, stacked up from the bottom left. Each marks the
     * node for the map.
     */
    private void addHints(BitmapFont font, boolean nearPit, boolean nearBats, boolean nearMonster) {
        tipKeys = new Array<>();
        tipTexts = new Array<>();
        Array<Actor> tips = new Array<>();
        if (nearPit) {
            node.nearPit = true;
            tips.add(new InfoBlock(420, 35, Loc.getString(Loc.DRAFT), font));
            setTip(Prefs.T_DRAFT, Loc.getString(Loc.TIP_DRAFT));
        }
        if (nearBats) {
            node.nearBats = true;
            tips.add(new InfoBlock(420, 35, Loc.getString(Loc.NOISE), font));
            setTip(Prefs.T_NOISE, Loc.getString(Loc.TIP_NOISE));
        }
        if (nearMonster) {
            node.nearMonster = true;
            tips.add(new InfoBlock(420, 35, Loc.getString(Loc.SMELL), font));
            setTip(Prefs.T_SMELL, Loc.getString(Loc.TIP_SMELL), Loc.getString(Loc.KILL_DAGON));
        }
        roomTips = tips.toArray(Actor.class);
        for (int i = 0; i < roomTips.length; i++) {
            roomTips[i].setPosition(30, GdxViewport.BOTTOM + 30 + i * 45);
            addActor(roomTips[i]);
        }
    }

    private void setTip(String key, String... texts) {
        if (!Prefs.isTCompleted(key)) {
            tipKeys.add(key);
            tipTexts.add(texts);
        }
    }

    private void showNextTip() {
        if (tipKeys.isEmpty()) {
            return;
        }
        Prefs.tComplete(tipKeys.removeIndex(0));
        HelpPopup popup = new HelpPopup(tipTexts.removeIndex(0));
        popup.setPosition(640 - popup.getWidth() / 2, 480 - popup.getHeight() / 2);
        popup.show();
        onDialogOpen();
        getRoot().addActor(popup);
        help = popup;
    }

    /**
     * The next help, if any, follows once the dimming of the last one is gone. Only the help
     * itself, hidden by the time it closes, brings it on; other dialogs start nothing.
     */
    @Override
    public void onDialogClose() {
        super.onDialogClose();
        if (help == null || help.isVisible()) {
            return;
        }
        help = null;
        if (!tipKeys.isEmpty()) {
            addAction(Actions.sequence(Actions.delay(0.35f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    showNextTip();
                }
            })));
        }
    }

    /**
     * The spark opens the treasure popup once; the treasure is then gone from the node.
     */
    private void addTreasure() {
        TextureAtlas atlas = GdxAssets.getManager().get("data/room_1.txt");
        final Actor spark = new Spark(atlas);
        spark.setPosition(node.sparkPos.x, node.sparkPos.y);
        spark.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                spark.clear();
                spark.remove();
                closeInventory(0);
                TreasurePopup popup = new TreasurePopup(node.treasureType);
                node.treasureType = 0;
                popup.setPosition(640 - popup.getWidth() / 2, 480 - popup.getHeight() / 2);
                popup.show();
                onDialogOpen();
                getRoot().addActor(popup);
            }
        });
        addActor(spark);
    }

    @Override
    public void ready() {
        super.ready();
        for (ExpandableActionBlock action : actions) {
            action.spawn();
        }
        showNextTip();
    }
}
