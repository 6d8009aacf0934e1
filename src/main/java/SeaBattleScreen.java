/*
 * Runs a naval duel minigame on a 240×320 MIDP screen: a menu, a help page and a countdown, then
 * rounds where the player presses the digit key matching the number shown to fill a progress bar
 * and fire, while a timer bar lets the enemy fire when it fills. update() moves a state machine
 * kept in state (0 menu, 1 help, 2 countdown, 3 input, 4 to 7 shot effects, 8 win, 9 lose),
 * setState does each state's entry work, and paint() draws whatever state is current. Both boats
 * share the recoil and shake offsets, and flipped picks which boat receives them. loadImages and
 * loadSprites must run before paint or update, because paint reads boatImage and the states use
 * all four sprites without null checks.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SeaBattleScreen {
    /**
     * Current phase of the state machine. It starts at 0 without passing through setState, so the
     * menu's entry work, resetting menuIndex, relies on the field initialiser.
     */
    private int state = 0;
    /**
     * Wrapped help text, built by setState(1) on entering the help page and read by paint and
     * update only while state is 1.
     */
    private String[] helpLines = null;
    /**
     * Index of the first help line shown. The page shows up to 12 lines starting here.
     */
    private int helpScroll = 0;
    /**
     * Strip of five equal digit frames. During the countdown, frame number health is cut out of
     * it.
     */
    private Image timeNumImage = null;
    private Image boatImage = null;
    private Image pnumImage = null;
    private Image bloodImage = null;
    private Image haidaoImage = null;
    private Image mingjunImage = null;
    private Image winImage = null;
    private Image loseImage = null;
    private Image readyImage = null;
    private Image startImage = null;
    private Image effectImage = null;
    private Image hmCaoImage = null;
    /**
     * Two alternating backdrops for the prompt digits. They swap every few ticks to make the
     * prompt blink.
     */
    private Image anliuImage0 = null;
    private Image anliuImage1 = null;
    /**
     * Side portraits drawn next to the timer and progress bars in state 3. Index 0 sits by the
     * enemy's timer bar and index 1 by the player's progress bar.
     */
    private Image[] shipImages = null;
    /**
     * Player character drawn on the lower boat. enemySprite stands on the upper boat, effectSprite
     * plays shots and hits, and flashSprite plays the transition out of the countdown.
     */
    private ViewPort mainSprite = null;
    private ViewPort enemySprite = null;
    private ViewPort effectSprite = null;
    private ViewPort flashSprite = null;
    /**
     * Chooses the faction artwork: true puts the haidao label, haizei portrait and haidaotoumu
     * sprite on the enemy side. The constructor sets it to true.
     */
    private boolean leftSide = false;
    /**
     * True while effectSprite (or flashSprite in the countdown) is mid-animation. The state
     * handlers advance the sprite only while this is set and move on once its action ends.
     */
    private boolean effectPlaying = false;
    /**
     * Recoil requests. A pending flag applies a 10-pixel kick to offsetX on the next update, and
     * the matching shiftingBack flag then eases offsetX one pixel per tick back to 0, so one kick
     * lasts about 10 ticks.
     */
    private boolean shiftLeftPending = false;
    private boolean shiftingBack = false;
    private boolean shiftRightPending = false;
    private boolean shiftingBackRight = false;
    /**
     * Routes offsetX/offsetY to a single boat: false moves the upper (enemy) boat and true moves
     * the lower (player) boat. The other boat is drawn at its rest position.
     */
    private boolean flipped = false;
    /**
     * Shake runs while true. shakeTimer counts its ticks and shakeAmplitude is the current
     * vertical jolt, starting at 4 and falling by one every third tick.
     */
    private boolean shaking = false;
    private int offsetX = 0;
    private int offsetY = 0;
    private int shakeTimer = 0;
    private int shakeAmplitude = 0;
    /**
     * Set after a correct final digit so the prompt disappears until generateNumbers draws a new
     * one.
     */
    private boolean numbersHidden = false;
    /**
     * Set by the win state once its banner or treasure message has been shown long enough.
     */
    public boolean finished = false;
    /**
     * Multi-purpose tick counter. It times the countdown in state 2, the prompt blink in state 3
     * (wrapping after 50), and the banners in states 8 and 9.
     */
    private int frameCounter = 0;
    /**
     * Index 0..6 of the treasure map won in this fight, or -1 when the map for this fight was
     * already collected or the map has none.
     */
    private int treasureIndex = -1;
    /**
     * Position in numbers of the digit the player must press next.
     */
    private int selectedNumber = 0;
    private int[] numbers = null;
    /**
     * Remaining hit points of the player (shipCount) and of the enemy (enemyCount). Each is shown
     * as that many blood icons and drops by one per hit taken.
     */
    private int shipCount = 3;
    private int enemyCount = 3;
    /**
     * Player's fire charge, 0..5, drawn as progress/5 of the right-hand bar. A correct answer
     * while it is 5 fires the shot.
     */
    private int progress = 0;
    /**
     * Enemy's fire timer, 0..6, drawn as animFrame/6 of the left-hand bar. It rises once every 21
     * ticks of tickCounter, and reaching 6 makes the enemy fire.
     */
    private int animFrame = 0;
    private int tickCounter = 0;
    /**
     * Countdown value shown during state 2. The constructor sets it to 4 and the countdown lowers
     * it to 0.
     */
    private int health = 0;
    private int menuIndex = 0;
    /**
     * Menu entries. Index 0 starts the battle and index 1 opens the help page, matching the checks
     * in update.
     */
    private static final String[] menuItems = {"开始", "海战说明"};
    private GameCanvas game;

    /**
     * Puts both sides at 3 hit points, the countdown at 4 and all animation flags at rest. Images
     * and sprites are not loaded here, so loadImages and loadSprites must follow.
     */
    public SeaBattleScreen(GameCanvas gameCanvas, boolean enemySide) {
        this.game = gameCanvas;
        this.leftSide = true;
        this.shipCount = 3;
        this.enemyCount = 3;
        this.health = 4;
        this.effectPlaying = false;
        this.shiftLeftPending = false;
        this.shiftingBack = false;
        this.shiftRightPending = false;
        this.shiftingBackRight = false;
        this.flipped = false;
        this.shaking = false;

        this.offsetX = 0;
        this.offsetY = 0;
        this.shakeTimer = 0;
        this.shakeAmplitude = 4;
    }

    /**
     * Loads every picture the screen draws from resources through GraphicsUtil.loadPicture.
     * leftSide must already be set, since it selects the enemy portrait in shipImages[0].
     */
    public final void loadImages() {
        this.boatImage = GraphicsUtil.loadPicture("/sea/boat.png");
        this.pnumImage = GraphicsUtil.loadPicture("/sea/pnum.png");
        this.bloodImage = GraphicsUtil.loadPicture("/sea/xue.png");
        this.haidaoImage = GraphicsUtil.loadPicture("/sea/haidao.png");
        this.mingjunImage = GraphicsUtil.loadPicture("/sea/mingjun.png");
        this.winImage = GraphicsUtil.loadPicture("/sea/win.png");
        this.loseImage = GraphicsUtil.loadPicture("/sea/lose.png");
        this.readyImage = GraphicsUtil.loadPicture("/sea/ready.png");
        this.startImage = GraphicsUtil.loadPicture("/sea/start.png");
        this.effectImage = GraphicsUtil.loadPicture("/battle/s_eff/22.png");
        this.hmCaoImage = GraphicsUtil.loadPicture("/battle/hm_cao.png");
        this.anliuImage0 = GraphicsUtil.loadPicture("/sea/anliu0.png");
        this.anliuImage1 = GraphicsUtil.loadPicture("/sea/anliu1.png");
        this.timeNumImage = GraphicsUtil.loadPicture("/sea/tnum.png");
        this.shipImages = new Image[2];
        if (this.leftSide) {
            this.shipImages[0] = GraphicsUtil.loadPicture("/sea/haizei.png");
            this.shipImages[1] = GraphicsUtil.loadPicture("/sea/zhujue.png");
        } else {
            this.shipImages[0] = GraphicsUtil.loadPicture("/sea/guanbing.png");
            this.shipImages[1] = GraphicsUtil.loadPicture("/sea/zhujue.png");
        }
    }

    /**
     * Creates the four sprite players. Only the character sprites get action 0 here, because the
     * effect sprite's action is chosen each time a shot starts.
     */
    public final void loadSprites() {
        this.mainSprite = new ViewPort("/spr/31.sprite", "/spr/31.png");
        this.mainSprite.setAction(0);
        this.enemySprite = new ViewPort(getSpritePaths(this.leftSide)[0], getSpritePaths(this.leftSide)[1]);
        this.enemySprite.setAction(0);
        this.effectSprite = new ViewPort("/spr/texiao.sprite", "/spr/texiao.png");
        this.flashSprite = new ViewPort("/sea/flash.sprite", "/sea/flash.png");
    }

    /**
     * Returns the enemy character's sprite-definition and sheet paths as a two-element array,
     * picked by faction.
     */
    private static String[] getSpritePaths(boolean leftSide) {
        if (leftSide) {
            return new String[]{"/battle/act/haidaotoumu.sprite", "/battle/act/haidaotoumu.png"};
        }
        return new String[]{"/battle/act/ginyiwei.sprite", "/battle/act/ginyiwei.png"};
    }

    /**
     * Draws the shared battle scene first: a black background, then both boats, faction labels,
     * blood icons and characters. After that comes the layer for the current state and, finally,
     * the shake flash overlay.
     */
    public final void paint(Graphics g) {
        GraphicsUtil.resetClip(g);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        // Splits the height left over after two boats into three equal gaps. For an 80-pixel boat,
        // boatY = (320 - 160) / 3 = 53, so the upper boat sits at y 53 and the lower one at 80 +
        // 106 = 186.
        int boatY = ((320 - (boatImage.getHeight() << 1)) / 3);
        // Only one boat takes the recoil and shake offsets, and flipped decides which.
        if (!this.flipped) {
            GraphicsUtil.drawAnchoredImage(g, this.boatImage, (byte) 2, 0 + this.offsetX, boatY + this.offsetY);
        } else {
            GraphicsUtil.drawAnchoredImage(g, this.boatImage, (byte) 2, 0, boatY);
        }

        if (this.leftSide) {
            // Anchor 24 is TOP|RIGHT, so the upper label is flush with the right screen edge at
            // the boat's top.
            g.drawImage(this.haidaoImage, 240, boatY, 24);
        } else {
            g.drawImage(this.mingjunImage, 240, boatY, 24);
        }

        // Enemy hit points: one icon per remaining point, 10 pixels apart, right-anchored from x
        // 184.
        for (int i = 0; i < this.enemyCount; i++) {
            g.drawImage(this.bloodImage, 184 + i * 10, boatY + 15, 24);
        }

        this.enemySprite.draw(g, 50, boatY + 73);

        if (this.flipped) {
            // The lower boat's top is boatH + 2*boatY, which leaves one gap above it and one
            // between the boats.
            g.drawImage(this.boatImage, -10 + this.offsetX, this.boatImage.getHeight() + (boatY << 1) + this.offsetY, 0);
        } else {
            g.drawImage(this.boatImage, -10, this.boatImage.getHeight() + (boatY << 1), 0);
        }

        if (this.leftSide) {
            g.drawImage(this.mingjunImage, 0, this.boatImage.getHeight() + (boatY << 1), 20);
        } else {
            g.drawImage(this.haidaoImage, 0, this.boatImage.getHeight() + (boatY << 1), 20);
        }

        // Player hit points, drawn like the enemy's, starting at x 62 on the lower boat.
        for (int i = 0; i < this.shipCount; i++) {
            g.drawImage(this.bloodImage, 62 + i * 10, this.boatImage.getHeight() + (boatY << 1) + 15, 24);
        }

        this.mainSprite.draw(g, 188, this.boatImage.getHeight() + (boatY << 1) + 73);
        // Menu overlay. The box width fits the last, longest item plus two characters. With two
        // items the height is 2*25+30 = 80, so the text starts at y 125, and the box grows to 90
        // pixels tall centred on y 160. The items land at y 135 and 160.
        if (this.state == 0) {
            int textWidth = (menuItems[menuItems.length - 1].length() + 2) * GameCanvas.charWidth;
            int totalHeight = menuItems.length * 25 + 30;
            int textStartY = 160 - totalHeight / 2 + 5;
            totalHeight += 10;
            if (this.game.panelImages[0] != null) {
                GameCanvas.drawPanel(g, this.game.panelImages[0], 120 - textWidth / 2, 160 - totalHeight / 2, textWidth, totalHeight);
            }
            if (this.game.frameImages != null) {
                GameCanvas.drawPanel(g, this.game.frameImages, 120 - textWidth / 2, 160 - totalHeight / 2, textWidth, totalHeight);
            }
            // The highlighted item is drawn with GraphicsUtil.drawText colours and the others in
            // plain black. Anchor 17 is TOP|HCENTER.
            GraphicsUtil.drawText(g, menuItems[this.menuIndex], 120, textStartY + 25 * this.menuIndex + 10, 15626775, 16769628, 17);
            for (int i = 0; i < menuItems.length; i++) {
                if (this.menuIndex != i) {
                    g.setColor(0);
                    g.drawString(menuItems[i], 120, textStartY + 25 * i + 10, 17);
                }
            }
        } else if (this.state == 1) {
            // The help page covers the whole screen with its own panel over the battle scene
            // already drawn.
            GraphicsUtil.resetClip(g);
            g.setColor(0);
            g.fillRect(0, 0, 240, 320);
            GameCanvas.drawPanel(g, this.game.panelImages[0], 0, 0, 240, 320);
            GameCanvas.drawPanel(g, this.game.frameImages, 0, 0, 240, 320);
            GraphicsUtil.drawText(g, "海战说明", 120, 5, 15303187, 0, 17);
            for (int i = 0; i < this.helpLines.length && i < 12; i++) {
                GraphicsUtil.drawText(g, this.helpLines[i + this.helpScroll], 10, 27 + i * 22, 15303187, 0, 0);
            }
            // The scroll bar gets length - 12 + 1 positions, one for each starting line of a
            // 12-line window.
            GameCanvas.drawScrollBar(g, this.helpScroll, this.helpLines.length - 12 + 1, 230, 27, 5, 264);
            // Anchor 40 is BOTTOM|RIGHT, which pins the back label to the bottom-right corner.
            GraphicsUtil.drawText(g, "返回", 230, 315, 15303187, 0, 40);
        } else if (this.state == 2) {
            // Countdown display: the ready banner for ticks 0..9, the start banner for ticks
            // 10..19, then the tnum digit for the current health. Once health reaches 0, the flash
            // animation plays instead.
            if (this.frameCounter < 10) {
                g.drawImage(this.readyImage, 120, 160, 3);
            } else if (this.frameCounter < 20) {
                g.drawImage(this.startImage, 120, 160, 3);
            } else if (this.health <= 0) {
                if (this.effectPlaying) {
                    this.flashSprite.draw(g, 120, 160);
                }
            } else
                GraphicsUtil.drawClippedImage(g, this.timeNumImage, 120, 160, this.timeNumImage.getWidth() * this.health / 5, 0, this.timeNumImage.getWidth() / 5, this.timeNumImage.getHeight(), 3);
        } else if (this.state == 3) {
            // The hm_cao image holds three stacked bars. Its bottom third is drawn full width as
            // the empty track, then one top third is clipped to the fill fraction on top of it.
            g.drawImage(this.shipImages[0], 5, boatY + this.boatImage.getHeight(), 0);
            GraphicsUtil.drawClippedImage(g, this.hmCaoImage, 35, (this.boatImage.getHeight() + boatY) + 8, 0, (this.hmCaoImage.getHeight() << 1) / 3, this.hmCaoImage.getWidth(), this.hmCaoImage.getHeight() / 3, 20);
            // Enemy timer fill: the top row of hm_cao at animFrame/6 of its width.
            GraphicsUtil.drawClippedImage(g, this.hmCaoImage, 35, (this.boatImage.getHeight() + boatY) + 8, 0, 0, this.hmCaoImage.getWidth() * this.animFrame / 6, this.hmCaoImage.getHeight() / 3, 20);

            g.drawImage(this.shipImages[1], 125, boatY + this.boatImage.getHeight(), 0);
            GraphicsUtil.drawClippedImage(g, this.hmCaoImage, 155, (this.boatImage.getHeight() + boatY) + 8, 0, (this.hmCaoImage.getHeight() << 1) / 3, this.hmCaoImage.getWidth(), this.hmCaoImage.getHeight() / 3, 20);
            // Player charge fill: the middle row of hm_cao at progress/5 of its width.
            GraphicsUtil.drawClippedImage(g, this.hmCaoImage, 155, (this.boatImage.getHeight() + boatY) + 8, 0, this.hmCaoImage.getHeight() / 3, this.hmCaoImage.getWidth() * this.progress / 5, this.hmCaoImage.getHeight() / 3, 20);

            if (!this.numbersHidden) {
                for (int i = 0; i < this.numbers.length; i++) {
                    // frameCounter % 10 > 5 holds for ticks 6..9 of every ten. In those ticks the
                    // prompt uses the first backdrop and the digit sits 3 pixels lower, which
                    // makes it blink.
                    if (this.frameCounter % 10 > 5) {
                        g.drawImage(this.anliuImage0, 35 + i * 70, this.boatImage.getHeight() + (boatY << 1) + 67, 0);
                        GraphicsUtil.drawStringAt(g, this.numbers[i] + "", this.pnumImage, 61 + i * 70, this.boatImage.getHeight() + (boatY << 1) + 67 + 10);
                    } else {
                        g.drawImage(this.anliuImage1, 51 + i * 70, this.boatImage.getHeight() + (boatY << 1) + 67 + 6, 0);
                        GraphicsUtil.drawStringAt(g, this.numbers[i] + "", this.pnumImage, 61 + i * 70, this.boatImage.getHeight() + (boatY << 1) + 67 + 7);
                    }
                }
            }
        } else if (this.state == 4) {
            // States 4 to 7 each play effectSprite at a fixed spot. In state 4 it starts left of
            // the lower boat, in state 5 it is over the upper boat, in state 6 it starts right of
            // the screen, and in state 7 it is over the lower boat.
            if (this.effectPlaying) {
                this.effectSprite.draw(g, -26, this.boatImage.getHeight() + (boatY << 1) + 65);
            }
        } else if (this.state == 5) {
            if (this.effectPlaying) {
                this.effectSprite.draw(g, 112, boatY + 63);
            }
        } else if (this.state == 6) {
            if (this.effectPlaying) {
                this.effectSprite.draw(g, 268, boatY + 65);
            }
        } else if (this.state == 7) {
            if (this.effectPlaying) {
                this.effectSprite.draw(g, 145, this.boatImage.getHeight() + (boatY << 1) + 63);
            }
        } else if (this.state == 8) {
            // The win banner shows for 30 ticks. After that, the treasure message appears only if
            // this fight awarded a map.
            if (this.frameCounter < 30) {
                g.drawImage(this.winImage, 120, 160, 3);
            } else if (this.treasureIndex != -1) {
                // Maps treasureIndex 0..6 to the Chinese numerals one to seven for the message.
                String[] chineseNumbers = {"一", "二", "三", "四", "五", "六", "七"};
                GameCanvas.drawPanel(g, this.game.panelImages[0], 20, 128, 200, 10);
                GameCanvas.drawPanel(g, this.game.frameImages, 20, 128, 200, 10);
                g.setColor(0);
                g.drawString("得到第" + chineseNumbers[this.treasureIndex] + "藏宝图!", 120, 134, 17);
            }
        } else if (this.state == 9) {
            g.drawImage(this.loseImage, 120, 160, 3);
        }

        // The flash overlay shows on shake ticks divisible by 3, including the first frame, where
        // shakeTimer is still 0. It draws the effect image at the four corners through differently
        // anchored calls.
        if (this.shaking && this.shakeTimer % 3 == 0) {
            g.drawImage(this.effectImage, 240, 0, 24);
            GraphicsUtil.drawAnchoredImage(g, this.effectImage, (byte) 2, 0, 0);
            GraphicsUtil.drawAnchoredImage(g, this.effectImage, (byte) 3, 0, 320 - this.effectImage.getHeight());
            GraphicsUtil.drawAnchoredImage(g, this.effectImage, (byte) 1, 240 - this.effectImage.getWidth(), 320 - this.effectImage.getHeight());
        }
    }

    /**
     * Advances one game tick. It animates the characters, applies pending recoil kicks and easing,
     * steps the shake, then runs the handler for the current state. Handlers read GameCanvas key
     * flags and clear them once used, so one press is acted on only once.
     */
    public final void update() {
        if (this.enemySprite != null) {
            this.enemySprite.advance();
        }

        if (this.mainSprite != null) {
            this.mainSprite.advance();
        }

        // A left kick is applied once, then offsetX climbs by 1 per tick: -10 back to 0 takes 10
        // ticks.
        if (this.shiftLeftPending) {
            this.offsetX -= 10;
            this.shiftLeftPending = false;
            this.shiftingBack = true;
        }
        if (this.shiftingBack) {
            this.offsetX++;
            if (this.offsetX >= 0) {
                this.shiftingBack = false;
            }
        }

        // A right kick is the mirror image: +10, then down by 1 per tick until offsetX is at or
        // below 0.
        if (this.shiftRightPending) {
            this.offsetX += 10;
            this.shiftRightPending = false;
            this.shiftingBackRight = true;
        }
        if (this.shiftingBackRight) {
            this.offsetX--;
            if (this.offsetX <= 0) {
                this.shiftingBackRight = false;
            }
        }

        // Shake trace from amplitude 4: offsetY alternates -a and +a, and every third tick a drops
        // by one. At tick 12 a reaches 0 and everything resets to rest with amplitude 4, so one
        // shake lasts 12 ticks.
        if (this.shaking) {
            this.shakeTimer++;
            if (this.shakeTimer % 2 == 0) {
                this.offsetY += this.shakeAmplitude;
            } else {
                this.offsetY -= this.shakeAmplitude;
            }

            if (this.shakeTimer % 3 == 0) {
                this.shakeAmplitude--;
                if (this.shakeAmplitude == 0) {
                    this.shaking = false;
                    this.shakeTimer = 0;
                    this.offsetY = 0;
                    this.shakeAmplitude = 4;
                }
            }
        }

        switch (this.state) {
            case 0:
                // Up and down wrap around the menu. For example, up from index 0 selects the last
                // item.
                if (GameCanvas.keyUp) {
                    GameCanvas.clearKeys();
                    this.menuIndex--;
                    if (this.menuIndex < 0) {
                        this.menuIndex = menuItems.length - 1;
                    }
                } else if (GameCanvas.keyDown) {
                    GameCanvas.clearKeys();
                    this.menuIndex++;
                    if (this.menuIndex > menuItems.length - 1) {
                        this.menuIndex = 0;
                    }
                } else if (GameCanvas.keySelect) {
                    GameCanvas.clearKeys();
                    if (this.menuIndex == 0) {
                        setState(2);
                    } else if (this.menuIndex == 1) {
                        setState(1);
                    }
                }
                break;
            case 1:
                if (GameCanvas.keyUp) {
                    GameCanvas.clearKeys();
                    this.helpScroll--;
                    // Scrolling down past length - 12 wraps back to the top.
                    if (this.helpScroll < 0) {
                        // Scrolling wraps between 0 and length - 12, and the drawing loop reads
                        // helpLines[i + helpScroll] for up to 12 lines. Text of 12 lines or fewer
                        // does not scroll.
                        this.helpScroll = Math.max(0, this.helpLines.length - 12);
                    }
                } else if (GameCanvas.keyDown) {
                    GameCanvas.clearKeys();
                    this.helpScroll++;
                    if (this.helpScroll > this.helpLines.length - 12) {
                        this.helpScroll = 0;
                    }
                } else if (GameCanvas.keyBack) {
                    GameCanvas.clearKeys();
                    setState(0);
                }
                break;
            case 2:
                // Counts to 31. Each time health is above 0, it drops health by one and rewinds to
                // tick 20, so each digit shows for 11 ticks. At health 0, the first pass starts
                // the flash and later passes advance it until its action ends, then the input
                // phase begins.
                this.frameCounter++;
                if (this.frameCounter > 20 && this.frameCounter > 30) {
                    if (this.health <= 0) {
                        if (!this.effectPlaying) {
                            this.effectPlaying = true;
                        } else {
                            this.flashSprite.advance();
                            if (this.flashSprite.actionEnded) {
                                this.frameCounter = 0;
                                this.effectPlaying = false;
                                setState(3);
                            }
                        }
                    } else {
                        this.frameCounter = 20;
                        this.health--;
                    }
                }
                break;
            case 3:
                // Enemy timer: every 21 ticks animFrame rises by one, so after 6 steps (126 ticks)
                // the enemy fires through state 6, whatever the player's progress.
                this.tickCounter++;
                if (this.tickCounter > 20) {
                    this.tickCounter = 0;
                    this.animFrame++;
                    if (this.animFrame >= 6) {
                        this.animFrame = 0;
                        setState(6);
                    }
                }
                this.frameCounter++;
                if (this.frameCounter > 50) {
                    this.frameCounter = 0;
                }
                // Any key counts as an answer. A digit key matches when it equals the expected
                // number, while any other key just clears input and counts as wrong.
                if (GameCanvas.keyAny) {
                    boolean correct = false;
                    int idx = this.selectedNumber;
                    if (GameCanvas.keyNum1) {
                        GameCanvas.clearKeys();
                        correct = this.numbers[idx] == 1;
                    } else if (GameCanvas.keyNum2) {
                        GameCanvas.clearKeys();
                        correct = this.numbers[idx] == 2;
                    } else if (GameCanvas.keyNum3) {
                        GameCanvas.clearKeys();
                        correct = this.numbers[idx] == 3;
                    } else if (GameCanvas.keyNum4) {
                        GameCanvas.clearKeys();
                        correct = this.numbers[idx] == 4;
                    } else if (GameCanvas.keyNum5) {
                        GameCanvas.clearKeys();
                        correct = this.numbers[idx] == 5;
                    } else if (GameCanvas.keyNum6) {
                        GameCanvas.clearKeys();
                        correct = this.numbers[idx] == 6;
                    } else if (GameCanvas.keyNum7) {
                        GameCanvas.clearKeys();
                        correct = this.numbers[idx] == 7;
                    } else if (GameCanvas.keyNum8) {
                        GameCanvas.clearKeys();
                        correct = this.numbers[idx] == 8;
                    } else if (GameCanvas.keyNum9) {
                        GameCanvas.clearKeys();
                        correct = this.numbers[idx] == 9;
                    } else {
                        GameCanvas.clearKeys();
                    }

                    // A correct answer moves to the next number. After the last one, it adds a
                    // progress step and deals a fresh set while progress is under 5. A correct
                    // answer at progress 5 resets progress and fires (state 4), so six correct
                    // answers are needed from 0.
                    if (correct) {
                        if (this.selectedNumber < this.numbers.length - 1) {
                            this.selectedNumber++;
                        } else if (this.progress < 5) {
                            this.numbersHidden = true;
                            this.progress++;
                            this.frameCounter = 0;
                            this.selectedNumber = 0;
                            generateNumbers();
                        } else {
                            this.progress = 0;
                            setState(4);
                        }
                    } else if (this.progress > 0) {
                        this.progress--;
                    }
                }
                break;
            case 4:
                // Player shot: the first tick kicks the lower boat right and starts effect action
                // 13. When that ends, it starts a shake and moves to the hit effect on the enemy
                // boat. The shake is not restarted while one is still running.
                if (this.effectPlaying) {
                    this.effectSprite.advance();
                    if (this.effectSprite.actionEnded) {
                        this.effectPlaying = false;
                        if (!this.shaking) {
                            this.flipped = true;
                            this.shaking = true;
                            this.shakeAmplitude = 4;
                        }
                        setState(5);
                    }
                } else {
                    this.flipped = true;
                    this.shiftRightPending = true;
                    this.effectSprite.setAction(13);
                    this.effectPlaying = true;
                }
                break;
            case 5:
                // Hit on the enemy. setState(5) has already started the effect and the upper
                // boat's recoil. When it ends, the enemy loses a point, which either wins the
                // battle or starts a new input round.
                if (this.effectPlaying) {
                    this.effectSprite.advance();
                    if (this.effectSprite.actionEnded) {
                        this.effectPlaying = false;
                        if (!this.shaking) {
                            this.flipped = false;
                            this.shaking = true;
                            this.shakeAmplitude = 4;
                        }
                        this.enemyCount--;
                        if (this.enemyCount <= 0) {
                            setState(8);
                        } else {
                            setState(3);
                        }
                    }
                }
                break;
            case 6:
                // Enemy shot, started by setState(6). When it ends, it starts a shake and moves on
                // to the hit on the player.
                if (this.effectPlaying) {
                    this.effectSprite.advance();
                    if (this.effectSprite.actionEnded) {
                        this.effectPlaying = false;
                        if (!this.shaking) {
                            this.flipped = false;
                            this.shaking = true;
                            this.shakeAmplitude = 4;
                        }
                        setState(7);
                    }
                }
                break;
            case 7:
                // Hit on the player. State 7 has no entry work, so its first tick starts effect
                // action 2 and the lower boat's recoil. When it ends, the player loses a point,
                // which either loses the battle or returns to input.
                if (this.effectPlaying) {
                    this.effectSprite.advance();
                    if (this.effectSprite.actionEnded) {
                        this.effectPlaying = false;
                        if (!this.shaking) {
                            this.flipped = true;
                            this.shaking = true;
                            this.shakeAmplitude = 4;
                        }
                        this.shipCount--;
                        if (this.shipCount > 0) {
                            setState(3);
                        } else {
                            setState(9);
                        }
                    }
                } else if (!this.effectPlaying) {
                    this.effectSprite.setAction(2);
                    this.effectPlaying = true;
                    this.flipped = true;
                    this.shiftRightPending = true;
                }
                break;
            case 8:
                // After the 30-tick win banner, each map id listed here owns one of seven treasure
                // maps. The map is awarded only if the player lacks it. Later ticks skip the award
                // because the flag is already set, and treasureIndex keeps its value.
                this.frameCounter++;
                if (this.frameCounter > 30) {
                    if (this.game.mapId == 12) {
                        if (!this.game.player.treasureFound[0]) {
                            this.game.player.treasureFound[0] = true;
                            this.treasureIndex = 0;
                        }
                    } else if (this.game.mapId == 22) {
                        if (!this.game.player.treasureFound[1]) {
                            this.game.player.treasureFound[1] = true;
                            this.treasureIndex = 1;
                        }
                    } else if (this.game.mapId == 30) {
                        if (!this.game.player.treasureFound[2]) {
                            this.game.player.treasureFound[2] = true;
                            this.treasureIndex = 2;
                        }
                    } else if (this.game.mapId == 35) {
                        if (!this.game.player.treasureFound[3]) {
                            this.game.player.treasureFound[3] = true;
                            this.treasureIndex = 3;
                        }
                    } else if (this.game.mapId == 37) {
                        if (!this.game.player.treasureFound[4]) {
                            this.game.player.treasureFound[4] = true;
                            this.treasureIndex = 4;
                        }
                    } else if (this.game.mapId == 39) {
                        if (!this.game.player.treasureFound[5]) {
                            this.game.player.treasureFound[5] = true;
                            this.treasureIndex = 5;
                        }
                    } else if (this.game.mapId == 42) {
                        if (!this.game.player.treasureFound[6]) {
                            this.game.player.treasureFound[6] = true;
                            this.treasureIndex = 6;
                        }
                    }

                    // With no map awarded, the screen finishes at once. With a map, it finishes
                    // after tick 60, so the message stays up for about 30 ticks. pauseTicks is set
                    // to 50 on finishing.
                    if (this.treasureIndex == -1) {
                        this.finished = true;
                        GameCanvas.pauseTicks = 50;
                    } else if (this.frameCounter > 60) {
                        this.finished = true;
                        GameCanvas.pauseTicks = 50;
                    }
                }
                break;
            case 9:
                // After the 30-tick lose banner, each later tick assigns false to finished and
                // sets pauseTicks to 50.
                this.frameCounter++;
                if (this.frameCounter > 30) {
                    this.finished = false;
                    GameCanvas.pauseTicks = 50;
                }
                break;
        }
    }

    /**
     * Switches state and does one-time entry work. For input that means a fresh prompt and a reset
     * blink clock. For the effect states 5 and 6 it means choosing the recoiling boat and the
     * effect action. For the end states it means rewinding frameCounter so their banners time from
     * zero.
     */
    private void setState(int newState) {
        this.state = newState;
        switch (newState) {
            case 0:
                this.menuIndex = 0;
                break;
            case 1:
                this.helpScroll = 0;
                this.helpLines = null;
                // Rebuilds the help text each time the page opens, wrapped to 200 pixels, which
                // fits inside the full-screen panel with a 10-pixel margin.
                this.helpLines = GraphicsUtil.wrapText("玩家和敌方分别处在上下半屏。 战斗开始后根据出现的数字按动 相应的按键，按对进度条增加， 按错则减少。攒满进度条即可开 火。每方3滴血，中弹一次扣一滴 ，当一方血量扣完则另一方取得 海战胜利。", 200);
                break;
            case 2:
                break;
            case 3:
                this.frameCounter = 0;
                this.selectedNumber = 0;
                generateNumbers();
                break;
            case 4:
                break;
            case 5:
                // The enemy boat takes the offsets and is kicked left while hit effect action 2
                // plays over it.
                this.flipped = false;
                this.shiftLeftPending = true;
                this.effectPlaying = true;
                this.effectSprite.setAction(2);
                break;
            case 6:
                this.flipped = false;
                this.shiftLeftPending = true;
                this.effectPlaying = true;
                this.effectSprite.setAction(18);
                break;
            case 7:
                break;
            case 8:
                // treasureIndex is cleared here so the win message shows only a map awarded in
                // this fight.
                this.frameCounter = 0;
                this.treasureIndex = -1;
                break;
            case 9:
                this.frameCounter = 0;
                break;
        }
    }

    /**
     * Deals a new prompt: each entry is drawn with GraphicsUtil.randomInt(1, 9) to match the digit
     * keys 1 to 9 checked in update. It also unhides the prompt that a completed round hid.
     */
    private void generateNumbers() {
        this.numbers = null;
        this.numbers = new int[1];
        for (int i = 0; i < this.numbers.length; i++) {
            this.numbers[i] = GraphicsUtil.randomInt(1, 9);
        }

        this.numbersHidden = false;
    }

    /**
     * Drops references to the loaded pictures so they can be collected. paint reads boatImage and
     * others without checks, so it must not run again until loadImages is called.
     */
    public final void releaseImages() {
        this.boatImage = null;
        this.pnumImage = null;
        this.bloodImage = null;
        this.haidaoImage = null;
        this.mingjunImage = null;
        this.timeNumImage = null;
        this.winImage = null;
        this.loseImage = null;
        this.readyImage = null;
        this.startImage = null;
        this.effectImage = null;
        this.hmCaoImage = null;
        this.anliuImage0 = null;
        this.anliuImage1 = null;
    }

    /**
     * Drops the sprite players. update skips the character sprites when null, but the effect and
     * flash sprites are used directly, so loadSprites must run again before a battle state is
     * updated.
     */
    public final void releaseSprites() {
        this.mainSprite = null;
        this.enemySprite = null;
        this.effectSprite = null;
        this.flashSprite = null;
    }
}
