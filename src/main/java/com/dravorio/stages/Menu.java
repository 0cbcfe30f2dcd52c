/*
 * Runs the title screen. populate builds the backdrop, a title that starts fully transparent, the
 * start, options and exit buttons, a hidden loading label, and a vote spark when the conditions
 * allow it. Start and Options both block input, show the label, queue assets through GdxAssets,
 * record the screen to open in loadTarget and clear ready. act then polls the asset manager every
 * frame, and once loading finishes it waits 0.2 seconds and switches screens. ready unloads the
 * other asset groups, fades in the title, spawns the three buttons one after another and starts
 * the title music.
 */
package com.dravorio.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleRectangle;
import com.dravorio.actors.Spark;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.popups.VotePopup;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

public class Menu extends SimpleFrame {
	/**
	 * These are the two possible values of loadTarget, and act reads it to decide where to go once
	 * loading ends.
	 */
	private static final int PLAY_GAME = 0;
	private static final int GO_TO_OPTIONS = 1;

	private ActionBlock startButton;
	private ActionBlock optionsButton;
	private ActionBlock exitButton;
	private Actor title;
	private Actor loading;

	/**
	 * True while no load is pending, and act polls the asset manager only while this is false.
	 */
	private boolean ready = true;
	private SimpleRectangle black;

	private int loadTarget;

	public Menu(Viewport viewport, MazeNode node) {
		super(viewport, node);
	}

	@Override
	public void populate() {
		TextureAtlas atlas = GdxAssets.getManager().get("data/menu.txt");
		TextureAtlas naAtlas = GdxAssets.getManager().get("data_na/menu.atlas");
		Actor sBack = new SimpleActor(naAtlas.findRegion("menu_back"));
		sBack.setScale(1.25f);

		title = new SimpleActor(atlas.findRegion("title"));
		// The title's right edge sits at x 1250, 30 units below the top. Its origin is the
		// top-right corner, so the 1.2 scale grows it leftward and downward while that corner
		// stays fixed.
		title.setPosition(1250 - title.getWidth(), GdxViewport.TOP - 30 - title.getHeight());
		title.setOrigin(Align.topRight);
		title.setScale(1.2f);
		title.setColor(1, 1, 1, 0);

		content.addActor(sBack);
		this.addActor(title);

		BitmapFont titleFont = GdxAssets.getFont();

		startButton = new ActionBlock(220, 70, Loc.getString(Loc.START), titleFont) {
			@Override
			public void clicked() {
				super.clicked();
				// Clearing the input processor stops any further clicks from reaching the stage
				// while assets load.
				Gdx.input.setInputProcessor(null);
				loading.setVisible(true);
				// On the first play only the first-play flag is cleared, and on later plays armInt
				// is set on the game.
				if (!Prefs.isFirstPlay()) {
					GdxGame.self().armInt = true;
				} else {
					Prefs.setFirstPlayNo();
				}
				loadGame();
				ready = false;
			}
		};
		startButton.setPosition(165, 520);
		this.addActor(startButton);

		optionsButton = new ActionBlock(240, 40, Loc.getString(Loc.OPTIONS), titleFont) {
			@Override
			public void clicked() {
				super.clicked();
				Gdx.input.setInputProcessor(null);
				loading.setVisible(true);
				loadArtifacts();
				ready = false;
			}
		};
		// This mirrors the start button's 165-unit left margin against the right edge of the
		// world.
		optionsButton.setPosition(GdxViewport.WORLD_WIDTH - startButton.getX() - optionsButton.getWidth(), 320);
		this.addActor(optionsButton);

		exitButton = new ActionBlock(240, 40, Loc.getString(Loc.EXIT), titleFont) {
			@Override
			public void clicked() {
				super.clicked();
				Gdx.app.exit();
			}
		};
		exitButton.setPosition(optionsButton.getX(), optionsButton.getY() - 25 - exitButton.getHeight());
		this.addActor(exitButton);

		// The [BLACK] prefix is a font colour markup tag that sets the colour of the loading text.
		loading = new InfoBlock(220, 35, "[BLACK]" + Loc.getString(Loc.LOADING), titleFont);
		loading.setPosition(30, GdxViewport.TOP - loading.getHeight() - 30);
		loading.setVisible(false);
		addActor(loading);

		addVote(atlas);

		super.populate();
	}

	private void addVote(TextureAtlas atlas) {
		// The vote spark appears only off desktop, before the player has voted, and after a game
		// has been played. The black overlay is created only here, and both dialog methods use it.
		if (!Prefs.IS_DESKTOP && !Prefs.alreadyVoted() && GdxGame.self().gamePlayed) {
			black = new SimpleRectangle(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT, new Color(0, 0, 0, 0));
			black.setVisible(false);
			addActor(black);

			final Actor spark = new Spark(atlas);
			spark.setPosition(640, 290);
			spark.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					VotePopup popup = new VotePopup();
					popup.setPosition(640 - popup.getWidth() / 2, 480 - popup.getHeight() / 2);
					popup.show();
					onDialogOpen();
					addActor(popup);
					// Clearing and removing the spark means the popup can be opened only once on
					// this screen.
					spark.clear();
					spark.remove();
				}
			});

			content.addActor(spark);
		}
	}

	/**
	 * The colour is reset to transparent before the fade, so the 0.3-second fade to 60% black
	 * always starts from zero, even if an earlier close fade was cut short.
	 */
	public void onDialogOpen() {
		black.setColor(new Color(0, 0, 0, 0));
		black.setVisible(true);
		black.addAction(Actions.alpha(0.6f, 0.3f));
	}

	public void onDialogClose() {
		black.addAction(Actions.sequence(
				Actions.alpha(0.0f, 0.3f),
				Actions.visible(false))
		);
	}

	private void loadGame() {
		GdxAssets.loadGame();
		loadTarget = PLAY_GAME;
	}

	private void loadArtifacts() {
		GdxAssets.loadArtifacts();
		loadTarget = GO_TO_OPTIONS;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (!ready) {
			// update() returns true once the queue is empty. ready is set back at once, so the
			// delayed switch is queued only one time.
			if (GdxAssets.getManager().update()) {
				ready = true;
				addAction(Actions.sequence(
						Actions.delay(0.2f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								loading.setVisible(false);
								if (loadTarget == PLAY_GAME) {
									// CP_2 and CP_3 restart the maze and open the Cthulhu room
									// with M_MUS_3. CP_1 starts the game with M_DUNGEON_2, and any
									// other checkpoint opens Enter with M_DUNGEON. In each case
									// the beach and title music then stop.
									if (Prefs.getCheckpoint().equals(Prefs.CP_2) || Prefs.getCheckpoint().equals(Prefs.CP_3)) {
										GdxAssets.playMusic(GdxAssets.M_MUS_3);
										GdxGame.getMazeManager().restart();
										GdxGame.self().switchUp(new CthulhuRoom(getViewport(), null));
									} else if (Prefs.getCheckpoint().equals(Prefs.CP_1)) {
										GdxAssets.playMusic(GdxAssets.M_DUNGEON_2);
										GdxGame.self().startGame();
									} else {
										GdxAssets.playMusic(GdxAssets.M_DUNGEON);
										GdxGame.self().switchUp(new Enter(getViewport(), null));
									}
									GdxAssets.stopMusic(GdxAssets.M_BEACH);
									GdxAssets.stopMusic(GdxAssets.M_MUS_TITLE);
								} else {
									GdxGame.self().switchLeft(new Options(getViewport(), null));
								}
							}
						})
						)
				);
			}
		}
	}

	@Override
	public void ready() {
		super.ready();
		// Coming back to the menu frees the intro, outro, artifacts and game asset groups, and
		// Start or Options queue again whatever their next screen needs.
		GdxAssets.unloadIntro();
		GdxAssets.unloadOutro();
		GdxAssets.unloadArtifacts();
		GdxAssets.unloadGame();
		title.addAction(Actions.alpha(1, 1.4f));
		// The buttons spawn at 1 second, 1.4 seconds and 1.8 seconds, while the title fades in
		// over 1.4 seconds.
		this.addAction(Actions.sequence(
				Actions.delay(1),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						startButton.spawn();
					}
				}),
				Actions.delay(0.4f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						optionsButton.spawn();
					}
				}),
				Actions.delay(0.4f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						exitButton.spawn();
					}
				})
		));
		GdxAssets.playMusic(GdxAssets.M_MUS_TITLE);
	}
}
