/*
 * Builds the options screen: a back button and a Group of controls that stacks rows downward with
 * 25-unit gaps, each toggle button paired with a status InfoBlock 25 units to its right. Clicks
 * change settings through Prefs or GdxGame and then rewrite the affected labels. The language
 * button calls updateLanguage to re-read every label. The clear-data button opens a popup on the
 * stage and dims the screen with the black overlay, which onDialogClose fades out again.
 * updateAdsText lets outside code mark ads as disabled.
 */
package com.dravorio.stages;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleRectangle;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.popups.ClearConfirmPopup;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

public class Options extends SimpleFrame {
	private SimpleRectangle black;
	private ActionBlock backButton, adsButton, artifactsButton, langButton, soundButton, restoreButton, clearButton;
	private InfoBlock adsText, langText, soundText;

	public Options(Viewport viewport, MazeNode node) {
		super(viewport, node);
	}

	@Override
	public void populate() {
		TextureAtlas naAtlas = GdxAssets.getManager().get("data_na/artifacts.atlas");
		BitmapFont titleFont = GdxAssets.getFont();
		Actor sBack = new SimpleActor(naAtlas.findRegion("opt_back"));
		sBack.setScale(1.25f);
		content.addActor(sBack);

		backButton = new ActionBlock(240, 40, Loc.getString(Loc.BACK), titleFont) {
			@Override
			public void clicked() {
				super.clicked();
				GdxGame.self().switchRight(new Menu(GdxGame.getViewport(), null));
			}
		};
		backButton.setPosition(GdxViewport.WORLD_WIDTH - backButton.getWidth() - 30, GdxViewport.BOTTOM + 30);
		addActor(backButton);

		// The controls group sits in the frame's content layer.
		Group controls = new Group();
		content.addActor(controls);

		artifactsButton = new ActionBlock(360, 40, Loc.getString(Loc.ARTIFACTS), titleFont) {
			@Override
			public void clicked() {
				super.clicked();
				GdxGame.self().switchLeft(new Artifacts(GdxGame.getViewport(), null));
			}
		};
		// Subtracting half the width centres the 360-wide buttons on x 252. A toggle row spans 0
		// to 505 (240 + 25 + 240), so the left edge is 252 - 180 = 72.
		artifactsButton.setPosition(252 - artifactsButton.getWidth() / 2, 0);
		artifactsButton.setVisible(true);
		controls.addActor(artifactsButton);

		langText = new InfoBlock(240, 40, Prefs.getLanguageDisplay(), titleFont);
		langButton = new ActionBlock(240, 40, Loc.getString(Loc.LANG), titleFont) {
			@Override
			public void clicked() {
				super.clicked();
				Prefs.switchLanguage();
				updateLanguage();
			}
		};
		langButton.setVisible(true);
		// Starting from artifacts at y 0 with a height of 40 and 25-unit gaps, the rows fall at
		// -65, -130, -195, -260 and -325 inside the group.
		langButton.setPosition(0, artifactsButton.getY() - 25 - langButton.getHeight());
		controls.addActor(langButton);
		langText.setPosition(langButton.getX() + langButton.getWidth() + 25, langButton.getY());
		controls.addActor(langText);

		soundText = new InfoBlock(240, 40, Loc.getString(Prefs.soundEnabled() ? Loc.ENABLED : Loc.DISABLED), titleFont);
		soundButton = new ActionBlock(240, 40, Loc.getString(Loc.SOUND), titleFont) {
			@Override
			public void clicked() {
				super.clicked();
				// The sound setting is flipped first, and the label and music then follow the new
				// value. Enabling sound force-plays the beach music, and disabling it force-stops
				// both the beach and the title music.
				Prefs.setSound(!Prefs.soundEnabled());
				soundText.setText(Loc.getString(Prefs.soundEnabled() ? Loc.ENABLED : Loc.DISABLED));
				if (Prefs.soundEnabled()) {
					GdxAssets.forcePlayMusic(GdxAssets.M_BEACH);
				} else {
					GdxAssets.forceStopMusic(GdxAssets.M_BEACH);
					GdxAssets.forceStopMusic(GdxAssets.M_MUS_TITLE);
				}
			}
		};
		soundButton.setVisible(true);
		soundButton.setPosition(0, langButton.getY() - 25 - langButton.getHeight());
		controls.addActor(soundButton);
		soundText.setPosition(soundButton.getX() + soundButton.getWidth() + 25, soundButton.getY());
		controls.addActor(soundText);

		// Both here and in updateLanguage the ads label shows DISABLED when the ads-disabled
		// preference is set, and ENABLED otherwise.
		adsText = new InfoBlock(240, 40, Loc.getString(Prefs.isAdsDisabled() ? Loc.DISABLED : Loc.ENABLED), titleFont);
		adsButton = new ActionBlock(240, 40, Loc.getString(Loc.ADS), titleFont) {
			@Override
			public void clicked() {
				super.clicked();
				GdxGame.self().purchaseNoAds();
			}
		};
		adsButton.setVisible(true);
		adsButton.setPosition(0, soundButton.getY() - 25 - adsButton.getHeight());
		controls.addActor(adsButton);
		adsText.setPosition(adsButton.getX() + adsButton.getWidth() + 25, adsButton.getY());
		controls.addActor(adsText);

		restoreButton = new ActionBlock(360, 40, Loc.getString(Loc.RESTORE), titleFont) {
			@Override
			public void clicked() {
				super.clicked();
				GdxGame.self().restorePurchases();
			}
		};
		restoreButton.setPosition(252 - restoreButton.getWidth() / 2, adsButton.getY() - 25 - restoreButton.getHeight());
		restoreButton.setVisible(true);
		controls.addActor(restoreButton);

		clearButton = new ActionBlock(360, 40, Loc.getString(Loc.CLEAR_DATA), titleFont) {
			@Override
			public void clicked() {
				super.clicked();
				ClearConfirmPopup popup = new ClearConfirmPopup();
				popup.setPosition(640 - popup.getWidth() / 2, 480 - popup.getHeight() / 2);
				popup.show();
				onDialogOpen();
				// The popup goes onto the stage rather than into this frame, and onDialogOpen dims
				// the screen behind it.
				getStage().addActor(popup);
			}
		};
		clearButton.setPosition(252 - clearButton.getWidth() / 2, restoreButton.getY() - 25 - clearButton.getHeight());
		clearButton.setVisible(true);
		controls.addActor(clearButton);

		// On desktop the ads and restore rows are hidden, and clear moves up to the ads row at
		// -195, so no gap is left.
		if (Prefs.IS_DESKTOP) {
			adsButton.setVisible(false);
			adsText.setVisible(false);

			restoreButton.setVisible(false);
			clearButton.setY(adsButton.getY());
		}
		controls.setPosition(388, 630);

		// Added after the back button, so when it is visible it draws over the actors added before
		// it.
		black = new SimpleRectangle(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT, new Color(0, 0, 0, 0));
		black.setVisible(false);
		addActor(black);

		super.populate();
	}

	/**
	 * Labels are fixed when they are created, so after a language switch every button and status
	 * text is set again from Loc and Prefs.
	 */
	private void updateLanguage() {
		backButton.setText(Loc.getString(Loc.BACK));
		adsText.setText(Loc.getString(Prefs.isAdsDisabled() ? Loc.DISABLED : Loc.ENABLED));
		adsButton.setText(Loc.getString(Loc.ADS));
		artifactsButton.setText(Loc.getString(Loc.ARTIFACTS));

		langText.setText(Prefs.getLanguageDisplay());
		langButton.setText(Loc.getString(Loc.LANG));

		soundButton.setText(Loc.getString(Loc.SOUND));
		soundText.setText(Loc.getString(Prefs.soundEnabled() ? Loc.ENABLED : Loc.DISABLED));

		restoreButton.setText(Loc.getString(Loc.RESTORE));
		clearButton.setText(Loc.getString(Loc.CLEAR_DATA));
	}

	public void updateAdsText() {
		// adsText is null until populate has run, so a call made before then does nothing.
		if (adsText != null) {
			adsText.setText(Loc.getString(Loc.DISABLED));
		}
	}

	public void onDialogOpen() {
		// The overlay is reset to transparent before fading to 60% black over 0.3 seconds, and
		// onDialogClose fades it back to zero and then hides it.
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

	@Override
	public void ready() {
		super.ready();
		backButton.spawn();
	}
}
