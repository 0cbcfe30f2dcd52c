/*
 * Builds a gallery screen that shows only the artifacts the saved preferences mark as found, each
 * placed and scaled by hand over a background. Clicking an artifact plays a click sound and shows
 * its localized description in one shared panel, and clicking the background hides that panel. The
 * back button leaves for a new Options frame. populate() builds every actor, and ready() then
 * spawns the back button, so populate() must run first.
 */
package com.dravorio.stages;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

public class Artifacts extends SimpleFrame {

    /**
     * Kept as a field because ready() spawns it after populate() has built it; calling ready()
     * before populate() would find it null.
     */
    private ActionBlock backButton;

    public Artifacts(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    @Override public void populate() {

        final BitmapFont font = GdxAssets.getFont();
        // Both atlases are taken from the shared asset manager rather than loaded here, so they
        // must already be loaded, since AssetManager.get throws for an asset that isn't; atlas_na
        // supplies the background and atlas the indexed artifact regions.
        final TextureAtlas atlas_na = GdxAssets.getManager().get("data_na/artifacts.atlas");
        final TextureAtlas atlas = GdxAssets.getManager().get("data/artifacts.txt");

        // The background goes into content first, so every artifact added to content later is
        // drawn above it.
        Actor back = new SimpleActor(atlas_na.findRegion("art_back"));
        back.setScale(1.25f);
        content.addActor(back);

        // Leaving this screen builds a new Options frame with no node and hands it to switchRight.
        backButton = new ActionBlock(240f, 40f, Loc.getString(Loc.BACK), font) {
            @Override public void clicked() {
                super.clicked();
                GdxGame.self().switchRight(new Options(GdxGame.getViewport(), null));
            }
        };
        // Right-aligned with a 30-unit margin: x = WORLD_WIDTH - 240 - 30, y = BOTTOM + 30; the
        // button is added to the frame itself rather than to content, unlike the artifacts.
        backButton.setPosition(GdxViewport.WORLD_WIDTH - backButton.getWidth() - 30f, GdxViewport.BOTTOM + 30f);
        addActor(backButton);

        // One panel serves all eight artifacts: it starts hidden and each artifact click rewrites
        // its text. It is pinned to the top-left corner at x 30, y = TOP - 135 - 30.
        final InfoBlock artTitle = new InfoBlock(810f, 135f, "", font);
        artTitle.setPosition(30f, GdxViewport.TOP - artTitle.getHeight() - 30f);
        artTitle.setVisible(false);
        addActor(artTitle);

        // Each block below repeats one pattern for indices 0 to 7, with its own position and
        // scale: only an artifact Prefs reports as found gets a sprite and a listener, so with
        // none found no artifact sprites appear at all.
        if(Prefs.isArtifactFound(0)) {
            Actor art_0 = new SimpleActor(atlas.findRegion("artifact", 0));
            art_0.setPosition(98f, 380f);
            // The origin is set to the centre before scaling and rotating so both happen about the
            // sprite's middle rather than its bottom-left corner; this one alone is also tilted 12
            // degrees clockwise.
            art_0.setOrigin(Align.center);
            art_0.setScale(0.4f);
            art_0.rotateBy(-12);
            content.addActor(art_0);
            art_0.addListener(new ClickListener() {
                @Override public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    GdxAssets.playClick();
                    // The text is replaced before the toggle, and visibility flips on every click
                    // whichever artifact was clicked: a first click shows this description, and a
                    // following click on any artifact hides the panel.
                    artTitle.setText(Loc.getString(Loc.ART_0_DESC));
                    artTitle.setVisible(!artTitle.isVisible());
                }
            });
        }

        if(Prefs.isArtifactFound(1)) {
            Actor art_1 = new SimpleActor(atlas.findRegion("artifact", 1));
            art_1.setPosition(362f, 330f);
            art_1.setOrigin(Align.center);
            art_1.setScale(0.36f);
            content.addActor(art_1);
            art_1.addListener(new ClickListener() {
                @Override public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    GdxAssets.playClick();
                    artTitle.setText(Loc.getString(Loc.ART_1_DESC));
                    artTitle.setVisible(!artTitle.isVisible());
                }
            });
        }

        if(Prefs.isArtifactFound(2)) {
            Actor art_2 = new SimpleActor(atlas.findRegion("artifact", 2));
            art_2.setPosition(556f, 358f);
            art_2.setOrigin(Align.center);
            art_2.setScale(0.4f);
            content.addActor(art_2);
            art_2.addListener(new ClickListener() {
                @Override public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    GdxAssets.playClick();
                    artTitle.setText(Loc.getString(Loc.ART_2_DESC));
                    artTitle.setVisible(!artTitle.isVisible());
                }
            });
        }

        if(Prefs.isArtifactFound(3)) {
            Actor art_3 = new SimpleActor(atlas.findRegion("artifact", 3));
            art_3.setPosition(720f, 372f);
            art_3.setOrigin(Align.center);
            art_3.setScale(0.35f);
            content.addActor(art_3);
            art_3.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    GdxAssets.playClick();
                    artTitle.setText(Loc.getString(Loc.ART_3_DESC));
                    artTitle.setVisible(!artTitle.isVisible());
                }
            });
        }

        if(Prefs.isArtifactFound(4)) {
            Actor art_4 = new SimpleActor(atlas.findRegion("artifact", 4));
            art_4.setPosition(60f, 90f);
            art_4.setOrigin(Align.center);
            art_4.setScale(0.32f);
            content.addActor(art_4);
            art_4.addListener(new ClickListener() {
                @Override public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    GdxAssets.playClick();
                    artTitle.setText(Loc.getString(Loc.ART_4_DESC));
                    artTitle.setVisible(!artTitle.isVisible());
                }
            });
        }

        if(Prefs.isArtifactFound(5)) {
            Actor art_5 = new SimpleActor(atlas.findRegion("artifact", 5));
            art_5.setPosition(365f, 90f);
            art_5.setOrigin(Align.center);
            art_5.setScale(0.39f);
            content.addActor(art_5);
            art_5.addListener(new ClickListener() {
                @Override public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    GdxAssets.playClick();
                    artTitle.setText(Loc.getString(Loc.ART_5_DESC));
                    artTitle.setVisible(!artTitle.isVisible());
                }
            });
        }

        if(Prefs.isArtifactFound(6)) {
            Actor art_6 = new SimpleActor(atlas.findRegion("artifact", 6));
            art_6.setPosition(516f, 122f);
            art_6.setOrigin(Align.center);
            art_6.setScale(0.39f);
            content.addActor(art_6);
            art_6.addListener(new ClickListener() {
                @Override public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    GdxAssets.playClick();
                    artTitle.setText(Loc.getString(Loc.ART_6_DESC));
                    artTitle.setVisible(!artTitle.isVisible());
                }
            });
        }

        if(Prefs.isArtifactFound(7)) {
            Actor art_7 = new SimpleActor(atlas.findRegion("artifact", 7));
            art_7.setPosition(722f, 65f);
            art_7.setOrigin(Align.center);
            art_7.setScale(0.35f);
            content.addActor(art_7);
            art_7.addListener(new ClickListener() {
                @Override public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    GdxAssets.playClick();
                    artTitle.setText(Loc.getString(Loc.ART_7_DESC));
                    artTitle.setVisible(!artTitle.isVisible());
                }
            });
        }

        // A click on the background hides the panel; the artifacts were added to content after
        // back, so they sit above it and a click on one goes to that artifact's own listener.
        back.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                artTitle.setVisible(false);
            }
        });

        // Called once this screen's own actors are in place, and the found-artifacts header below
        // is added after it, so the header is the frame's last child and is drawn on top.
        super.populate();

        InfoBlock infoBlock = new InfoBlock(420, 35, Loc.getString(Loc.FOUND_ARTS), font);
        infoBlock.setPosition(GdxViewport.WORLD_WIDTH - infoBlock.getWidth() - 7, GdxViewport.TOP - infoBlock.getHeight() - 7);
        addActor(infoBlock);
    }

    /**
     * The back button is spawned only here, after the parent's ready(), not when it is created in
     * populate().
     */
    @Override public void ready() {
        super.ready();

        backButton.spawn();
    }
}
