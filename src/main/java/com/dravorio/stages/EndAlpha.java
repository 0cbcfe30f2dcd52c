/*
 * Shows the closing screen: a scaled background, a dark translucent panel with centred text, three
 * invisible click areas over that text that each open an external page, and a button back to the
 * menu. populate builds everything, and ready reveals the button, so ready needs populate to have
 * set backButton first.
 */
package com.dravorio.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleRectangle;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

public class EndAlpha extends SimpleFrame {
    /**
     * Each of these three constants is opened by exactly one of the click areas built in populate.
     */
    public static final String FB_URI = "https://social.example/gamepage";
    public static final String INST_URI = "https://photos.example/artist";
    public static final String STEAM_URI = "https://store.example/app/000000";

    private ActionBlock backButton;

    public EndAlpha(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    @Override
    public void populate() {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_1.atlas");

        Actor back = new SimpleActor(atlas.findRegion("move_down"));
        back.setScale(1.25f);
        content.addActor(back);

        BitmapFont font = GdxAssets.getFont();

        Group group = new Group();
        // Black at 60% opacity forms the panel behind the label.
        Actor rectangle = new SimpleRectangle(800.0f, 200.0f, new Color(0, 0, 0, 0.6f));

        group.setSize(rectangle.getWidth(), rectangle.getHeight());
        // Scaling about the centre by 1.2 grows the 800×200 panel to 960×240 without moving its
        // centre. The position puts that centre at (640, 480), giving x 240 and y 380 before
        // scaling.
        group.setOrigin(Align.center);
        group.setScale(1.2f);
        group.setPosition(640.0f - group.getWidth() / 2.0f, 480.0f - group.getHeight() / 2.0f);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = font;

        Label label = new Label(Loc.getString(Loc.END_ALPHA), labelStyle);
        label.setWrap(true);
        label.setAlignment(Align.center);
        // The label fills the panel less a 30-unit margin on every side, which gives 740×140 at
        // (30, 30).
        label.setSize(group.getWidth() - 60, group.getHeight() - 60);
        label.setPosition(30, 30);

        // The area is fully transparent (alpha 0), so it acts only as a hit area. Its coordinates
        // are local to the group, so the 1.2 scale applies to it as well.
        Actor link_1 = new SimpleActor(120, 22, new Color(1.0f, 1.0f, 1.0f, 0.0f));
        link_1.setPosition(48, 79);

        link_1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                Gdx.net.openURI(EndAlpha.FB_URI);
            }
        });

        Actor link_2 = new SimpleActor(140, 22, new Color(1.0f, 1.0f, 1.0f, 0.0f));
        link_2.setPosition(205, 79);

        link_2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                Gdx.net.openURI(EndAlpha.INST_URI);
            }
        });

        Actor link_3 = new SimpleActor(80, 22, new Color(1.0f, 1.0f, 1.0f, 0.0f));
        link_3.setPosition(382, 79);

        link_3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                Gdx.net.openURI(EndAlpha.STEAM_URI);
            }
        });

        // All three areas are nudged left by an amount that depends on the language. For example,
        // link_1 goes from x 48 to 28 for "en" and to 43 otherwise.
        if (Prefs.getLanguage().equals("en")) {
            link_1.moveBy(-20.0f, 0.0f);
            link_2.moveBy(-20.0f, 0.0f);
            link_3.moveBy(-20.0f, 0.0f);
        } else {
            link_1.moveBy(-5.0f, 0.0f);
            link_2.moveBy(-5.0f, 0.0f);
            link_3.moveBy(-5.0f, 0.0f);
        }

        // The rectangle is added first, so the label and click areas are drawn above it and
        // checked for hits before it.
        group.addActor(rectangle);
        group.addActor(label);
        group.addActor(link_1);
        group.addActor(link_2);
        group.addActor(link_3);
        content.addActor(group);

        backButton = new ActionBlock(240, 40, Loc.getString(Loc.TO_MENU), font) {
            @Override
            public void clicked() {
                super.clicked();
                GdxGame.self().endGame();
            }
        };
        backButton.setPosition(GdxViewport.WORLD_WIDTH - backButton.getWidth() - 30, GdxViewport.BOTTOM + 30);
        addActor(backButton);

        super.populate();
    }

    @Override
    public void ready() {
        super.ready();

        // backButton is assigned only in populate, so this call requires populate to have run.
        backButton.spawn();
    }
}
