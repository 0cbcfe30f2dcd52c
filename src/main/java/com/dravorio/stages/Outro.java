/*
 * Each Outro shows one page: the constructor calls showPage, and the Next button builds a new
 * Outro for page + 1 and slides it in. From page 2 on Cthulhu rises from below the screen. The
 * last page records the Cthulhu ending, shows the ending count and leads to the credits. Music
 * changes are keyed to pages 0 to 2.
 */
package com.dravorio.stages;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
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

/**
 * The outro, one page a frame: outro_0 to outro_4 over the outro art. The last page opens the
 * Cthulhu ending and leads to the credits.
 */
public class Outro extends SimpleFrame {
    private static final int LAST_PAGE = 4;

    private ActionBlock nextButton;

    public Outro(Viewport viewport, MazeNode node, int page) {
        super(viewport, node);
        showPage(page);
    }

    /**
     * page is final so the anonymous button can build page + 1.
     */
    private void showPage(final int page) {
        TextureAtlas naAtlas = GdxAssets.getManager().get("data_na/outro_0.atlas");
        TextureAtlas atlas = GdxAssets.getManager().get("data/outro_0.txt");
        BitmapFont font = GdxAssets.getFont();

        Actor back = new SimpleActor(naAtlas.findRegion("outro", page));
        back.setScale(1.25f);
        content.addActor(back);

        // Starting at BOTTOM - 200, Cthulhu rises 200 px over 4 s to end at BOTTOM.
        if (page >= 2) {
            Actor cthulhu = new SimpleActor(atlas.findRegion("cthulhu"));
            cthulhu.setPosition(640 - cthulhu.getWidth() / 2, GdxViewport.BOTTOM - 200);
            cthulhu.addAction(Actions.moveBy(0, 200, 4f, Interpolation.smooth));
            content.addActor(cthulhu);
        }

        // The text key comes from the page, so page 3 reads outro_3.
        InfoBlock infoBlock = new InfoBlock(780, 140, Loc.getString("outro_" + page), font);
        infoBlock.setPosition(30, GdxViewport.TOP - infoBlock.getHeight() - 30);
        addActor(infoBlock);

        if (page < LAST_PAGE) {
            nextButton = new ActionBlock(240, 40, Loc.getString(Loc.NEXT), font) {
                @Override
                public void clicked() {
                    super.clicked();
                    GdxGame.self().switchLeft(new Outro(getViewport(), null, page + 1));
                }
            };
        } else {
            // The ending is recorded before the count is read, so the count includes it.
            Prefs.openEnding(Prefs.END_CTHULHU);
            InfoBlock endTitle = new InfoBlock(520, 35, String.format(Loc.getString(Loc.END), Prefs.getOpenedEndingCount()), font);
            endTitle.setPosition(30, GdxViewport.BOTTOM + 30);
            addActor(endTitle);
            nextButton = new ActionBlock(240, 40, Loc.getString(Loc.CREDITS), font) {
                @Override
                public void clicked() {
                    super.clicked();
                    GdxGame.self().switchUp(new Credits(getViewport(), null));
                }
            };
        }
        nextButton.setPosition(GdxViewport.WORLD_WIDTH - nextButton.getWidth() - 30, GdxViewport.BOTTOM + 30);
        addActor(nextButton);

        // Page 0 starts the ambience, page 1 plays a sound over it, page 2 swaps the ambience for
        // the final music; pages 3 and 4 leave the music alone.
        if (page == 0) {
            GdxAssets.playMusic(GdxAssets.M_AMB_ROCKS);
        } else if (page == 1) {
            GdxAssets.playSound(GdxAssets.S_MADNESS);
        } else if (page == 2) {
            GdxAssets.stopMusic(GdxAssets.M_AMB_ROCKS);
            GdxAssets.playMusic(GdxAssets.M_MUS_FINAL);
        }
    }

    @Override
    public void ready() {
        super.ready();
        // nextButton is always set, since both branches of showPage assign it.
        nextButton.spawn();
    }
}
