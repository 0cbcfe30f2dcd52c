/*
 * Loading screen stage: it shows an animated logo at once, then streams the intro, menu, dialog
 * font and sound assets in the background, and starts the intro when they are done. The
 * constructor blocks only for the logo atlas, the logo sound and the tip font. After a 2 s delay
 * it shows a loading label and queues the remaining assets. act then polls the AssetManager each
 * frame until loading is finished. hide fades the stage out before it is removed, and dispose
 * unloads only the assets this stage loaded synchronously.
 */
package com.dravorio.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleRectangle;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.utils.Loc;

public class Loader extends Stage {

    /**
     * While true, act does not poll the asset manager; loadIntro clears it, and act sets it again
     * once loading finishes, so startIntro is called only once.
     */
    private boolean ready;

    public Loader(Viewport viewport) {
        super(viewport);
        ready = true;
        FileHandleResolver resolver = new InternalFileHandleResolver();
        // The FreeType loaders must be registered before loadTipFont queues a ".ttf" BitmapFont,
        // so that the font is generated from a TrueType file instead of being read as a bitmap
        // font.
        GdxAssets.getManager().setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        GdxAssets.getManager().setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
        Loc.loadStrings();
        loadTipFont();
        GdxAssets.getManager().load("data/logo.txt", TextureAtlas.class);
        GdxAssets.getManager().load(GdxAssets.S_LOGO, Sound.class);
        // This blocks until everything queued so far is loaded, so the get calls below can succeed
        // on the first frame.
        GdxAssets.getManager().finishLoading();
        TextureAtlas atlas = GdxAssets.getManager().get("data/logo.txt");
        Actor logo = new SimpleActor(atlas.findRegion("logo"));
        logo.setPosition(640f - logo.getWidth() / 2f, 480f - logo.getHeight() / 2f);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        BitmapFont font = GdxAssets.getManager().get("tip_font.ttf");
        // Linear filtering keeps the generated glyphs smooth when the viewport scales them.
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        labelStyle.font = font;

        final Label loading = new Label(Loc.getString(Loc.LOADING), labelStyle);
        loading.setWrap(true);
        loading.setAlignment(Align.center);
        loading.setVisible(false);

        // A full-screen opaque black rectangle is added first, so it is drawn under the logo and
        // the label.
        addActor(new SimpleRectangle(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT, new Color(0f, 0f, 0f, 1f)));
        addActor(logo);
        addActor(loading);

        // The logo starts 50 units below centre and fully transparent; it then fades in over 0.4 s
        // while moving back up over 1.6 s, settling centred on (640, 480).
        logo.moveBy(0,  -50);
        logo.setColor(1,1,1,0);
        logo.addAction(Actions.parallel(
                Actions.alpha(1, 0.4f),
                Actions.moveBy(0, 50, 1.6f, Interpolation.swingOut)
                )
        );
        // Further loading is held back by 2 s so the logo animation can play first.
        addAction(Actions.sequence(
                Actions.delay(2),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The label's width is known by now, so subtracting it places the label 20
                        // units in from the right edge and 20 above the bottom.
                        loading.setPosition(GdxViewport.WORLD_WIDTH - loading.getWidth() - 20, GdxViewport.BOTTOM + 20);
                        loading.setVisible(true);
                        // loadIntro clears the ready flag, and that starts the polling in act.
                        loadIntro();
                        loadDialogFont();
                        loadMenu();
                        loadSounds();
                    }
                })
        ));
        // SOUNDS
        GdxAssets.playSound(GdxAssets.S_LOGO);
    }

    private void loadSounds(){
        GdxAssets.loadIntroSounds();
        GdxAssets.loadNonUnloadedSounds();
    }

    private void loadMenu(){
        GdxAssets.loadMenu();
    }

    private void loadIntro(){
        GdxAssets.loadIntro();
        // Clearing the flag here lets act drive the asynchronous load of everything queued from
        // this point on.
        ready = false;
    }

    private void loadTipFont(){
        FreetypeFontLoader.FreeTypeFontLoaderParameter size2Params = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        size2Params.fontFileName = "fonts/comic_font.ttf";
        size2Params.fontParameters.size = 26;
        // Only the glyphs in this string are generated, so the loading text can only show
        // characters from this set.
        size2Params.fontParameters.characters = "\u0417\u0437\u0430\u0433\u0440\u0443\u043a.Loading";
        size2Params.fontParameters.color = new Color(0xFFFAEBFF);
        GdxAssets.getManager().load("tip_font.ttf", BitmapFont.class, size2Params);
    }

    private void loadDialogFont(){
        FreetypeFontLoader.FreeTypeFontLoaderParameter size2Params = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        size2Params.fontFileName = "fonts/comic_font.ttf";
        size2Params.fontParameters.size = 19;
        // Generates a 19-point font limited to the listed letters, digits and punctuation;
        // characters outside this set are not generated.
        size2Params.fontParameters.characters = "АаБбВвГгДдЕеЖжЗзИиЙйКкЛлМмНнОоПпРрСсТтУуФфХхЦцЧчШшЩщЪъЫыЬьЭэЮюЯя!?.,-'1234567890:;/@()AaBbCcDdEeFfGgHhIiJjKkLlMmNnOoPpQqRrSsTtUuVvWwXxYyZz\"";
        GdxAssets.getManager().load("dialog_font.ttf", BitmapFont.class, size2Params);
    }

    public void hide(){
        // Stage.addAction acts on the root, so the whole screen fades over 0.6 s before the game
        // removes the loader.
        this.addAction(Actions.sequence(
                Actions.alpha(0, 0.6f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        GdxGame.self().removeLoader();
                    }
                })
        ));
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (!ready) {
            // update loads a step of the queue and returns true once nothing is left, so
            // startIntro waits for every queued asset.
            if (GdxAssets.getManager().update()) {
                ready = true;
                GdxGame.self().startIntro();
            }
        }
    }

    @Override
    public void dispose() {
        // Only the three assets loaded in the constructor are released here; the intro, menu,
        // dialog font and sounds stay loaded.
        GdxAssets.getManager().unload("data/logo.txt");
        Gdx.app.log(GdxGame.TAG, "data/logo.txt unloaded");
        GdxAssets.getManager().unload("tip_font.ttf");
        Gdx.app.log(GdxGame.TAG, "tip_font.ttf unloaded");
        GdxAssets.getManager().unload(GdxAssets.S_LOGO);
        Gdx.app.log(GdxGame.TAG, "sound/logo.ogg unloaded");
        super.dispose();
    }
}
