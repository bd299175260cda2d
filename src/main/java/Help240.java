/*
 * Runs a space-shuttle rescue game as a MIDlet on a 240x320 screen. One Timer fires a TickTask
 * every 60 ms, and the task's phase picks which screen it drives: menu repaint, game step, online
 * scorecard poll or score submission. MenuCanvas is an integer state machine whose paint both
 * draws screens and performs transitions. GameCanvas simulates ship, camera, objects and docking
 * for three stages, then hands control back by setting menuCanvas.state, tickTask.phase and the
 * current Displayable. The canvases release and reload their own images on each switch. The form
 * classes collect a name and email, fetch the top ten and submit a score over HTTP, each waiting
 * nine ticks before its blocking call.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * Holds one instance of each screen and helper. The inner classes reach them through the enclosing
 * instance, so the order in which the constructor creates them decides what each screen can read
 * while it is being built.
 */
public class Help240 extends MIDlet
{	
	/**
	 * Replaced by a fresh task in pauseApp, because java.util.Timer refuses to schedule a task
	 * that was already scheduled or cancelled; its phase field selects which screen the timer
	 * drives.
	 */
	TickTask					tickTask;
	Timer 						timer;
	/**
	 * Obtained once for this MIDlet; every screen switch in the game goes through it, usually
	 * together with a change of tickTask.phase.
	 */
	Display 					display;
	MenuCanvas					menuCanvas;
	TextRenderer				textRenderer;	
	/**
	 * Local high-score table, highest unlocked stage and saved player record. Read and written by
	 * the menu's stage selection, the top-score screen and ScoreEntryForm.
	 */
	SaveStore					scores;
	GlobalScorecard				scorecard;
	GameCanvas					gameCanvas;
	ScoreEntryForm				scoreEntry;
	/**
	 * Intro music, created in startApp, started by the menu's intro screen and stopped by later
	 * screens; every call on it sits in a try block.
	 */
	Player 						player;
	/**
	 * Driven by the timer in phase 3 once the country screen hands over an entered score.
	 */
	SubmitScoreForm				submitForm;

	
	/**
	 * Builds every screen up front. SaveStore must exist before ScoreEntryForm, whose constructor
	 * reads scores.suffix to prefill name and email. TextRenderer.loadImages runs before any
	 * screen can draw text with its font images.
	 */
	public Help240()
	{
		tickTask	= new TickTask();
		timer		= new Timer();
		display		= Display.getDisplay(this);
		menuCanvas 	= new MenuCanvas();
		textRenderer= new TextRenderer();
		TextRenderer.loadImages();
		scores		= new SaveStore();
		scorecard	= new GlobalScorecard();
		gameCanvas	= new GameCanvas();
		scoreEntry	= new ScoreEntryForm();
		submitForm	= new SubmitScoreForm();   
	}
	/**
	 * Starts ticking at once with phase 0, so the menu repaints about sixteen times a second from
	 * launch. It then creates and realizes the MIDI player. A missing resource or unsupported
	 * format is only printed, and the menu's start and stop calls catch their own exceptions, so a
	 * failed player only silences the music.
	 */
	public void startApp()
	{	
		// Initial delay 0, period 60 ms. Every count in the game (10 ticks per elapsed unit, 40
		// ticks per power drain, 30 ticks per station frame) is measured in these ticks.
		timer.schedule(tickTask, 0, 60);
		display.setCurrent(menuCanvas);			
		try {
		player = Manager.createPlayer(getClass().getResourceAsStream("/intro.mid"), "audio/midi");
	    player.realize();
		} catch (IOException ioe) {
		System.out.println(""+ioe);
		} catch(MediaException mediaException) {
			mediaException.printStackTrace();
		}
	}
	/**
	 * Stops the timer callbacks. The replacement task starts with phase 0 and is scheduled only
	 * when startApp runs again.
	 */
	public void pauseApp()
	{
		tickTask.cancel();
		tickTask = new TickTask();
	}
	public void destroyApp(boolean unconditional)
	{
	}

	/**
	 * Runs on the Timer thread. Game logic, repaint requests and the blocking HTTP calls in fetch
	 * and submit therefore all happen here, one after another. While a network call waits, no
	 * other tick runs. phase is written by whichever screen takes over the display.
	 */
	final class TickTask extends TimerTask
	{
		int phase;
		public final void run()
		{
			// Phase 0 only requests a menu repaint, because the menu's paint performs its own
			// state changes; values outside 0..3 do nothing.
			switch(phase)
			{
				case 0:
					menuCanvas.refresh();
					break;
				case 1:
					gameCanvas.tick();
					break;
				case 2:
					scorecard.update();
					break;
				case 3:
					submitForm.update();
					break;
			}
		}
	}
		
	/**
	 * Full-screen canvas whose integer state picks both what paint draws and what select does
	 * next. States 0 to 3 are loading, intro, main menu and game menu. 10 to 16 follow the main
	 * menu rows (selected + 10), and 20 to 26 cover stage choice, results and messages. 30 to 33
	 * follow the game menu rows (30 + selected), 50 starts the game and 60 picks a country.
	 */
	final class MenuCanvas extends FullCanvas
	{
		// menu state info and options
		int state;
		/**
		 * Width in pixels of the loading bar, grown by 5 per paint until it reaches the 100-pixel
		 * track.
		 */
		int introProgress;
		String[] mainItems;
		/**
		 * Highlighted row in whichever menu is showing. Both menus share it, so it is reset to 0
		 * at each menu switch to stay inside the shorter list.
		 */
		int selected;
		/**
		 * Toggled between 0 and 1 by state 12, which also rewrites the label of main menu row 2 to
		 * match.
		 */
		int soundOn;
		String[] gameItems;
		// help text
		int stage;
		/**
		 * Lines for the submit offer (state 24). Every text array here is drawn by drawLines, one
		 * line per element.
		 */
		String[] submitText;
		/**
		 * Help for stage 0, shown in state 25 when stage is 0; the next two arrays serve stages 1
		 * and 2.
		 */
		String[] stageOneText;
		String[] stageTwoText;
		String[] stageThreeText;		
		/**
		 * Story text for state 10, shown before stage selection when no paused game can be
		 * resumed.
		 */
		String[] introText;
		String[] instructionsText;
		String[] launchText;
		/**
		 * Messages for state 23: launchText after stage 0, nearlyDoneText after stage 1,
		 * missionCompleteText after stage 2.
		 */
		String[] nearlyDoneText;
		String[] missionCompleteText;
		String[] missionFailText;
		String[] fuguInfoText;	
		String[] scorecardText;	
		/**
		 * One letter per row of countries, so index countryCol names both the letter drawn in the
		 * header and the row listed below it.
		 */
		String[] alphabet;
		/**
		 * 26 rows, one per initial letter a to z, each ending with "other". Every row has at least
		 * one entry, so countryRow 0 is valid for any letter.
		 */
		String[][] countries;
		/**
		 * Cursor on the country screen. countryCol is the letter row 0..25 and countryRow the
		 * entry inside it; changing the letter sets countryRow back to 0.
		 */
		int countryRow;
		int countryCol;
		// images
		Image levelImage;
		Image logoImage;
		Image introImage;
		Image backgroundImage;
		Image titleImage;
		Image pressImage;
		Image levelBgImage;
		
		// constructor
		MenuCanvas()
		{
			// Seven rows whose order is fixed by select, which maps row i to state 10 + i, so
			// reordering changes what each row opens. Row 0 is rewritten to Continue Game or Start
			// Game by GameCanvas, and row 2 to Sound ON or OFF by state 12.
			mainItems = new String[]
			{
				"Start Game",
				"Instructions",
				"Sound ON",				
				"Top Score",
				"Global Scorecard",
				"About Orbitsoft",
				"Exit"
			};	

			// Shown in state 3 after the game is left through its first soft key; row i leads to
			// state 30 + i.
			gameItems = new String[]
			{
				"Continue Game",
				"New Game",
				"Main menu",
				"Exit"
			};

			submitText = new String[]
			{
                "Submit your score to",
				"compete with gamers",
				"all round the globe.",
				"(This feature will",
				"depend on carrier ",
				"networks and handset",
				"compatibility.)"
			};

			stageOneText = new String[]
			{
                "Just out of earth's orbit",
				"you face your first",
				"challenge. Pickup 6",
				"stranded astronauts here.",
				"Do not collide with",
				"the asteroids and pickup",
				"fuel cells every time",
				"your power runs low."
			};		
            
			stageTwoText = new String[]
			{
                "You have entered the",
				"asteroid belt, a dangerous",
				"place that separates the",
				"Earth from deep space.",
				"Be careful of the large",
				"planetary bodies that pull",
				"you in with their gravity.",
				"You need more power to",
				"escape them."
			};

			stageThreeText = new String[]
			{
                "You have successfully",
				"made it to the last",
				"stage with all the",
				"astronauts on board.",
				"Now handle the tricky",
				"docking process without",
				"damaging the shuttle to",
				"complete the rescue."
			};
			
			introText = new String[]
			{
                "A rupture in the thermal",
				"pressure system has led",
				"to the astronaut crew",
				"from orbiter STS 1184",
				"being stranded in space.",
				"Responding to a distress",
				"call, the space shuttle ",
				"Escapade has been launched",
				"to rescue the astronauts",
				"and return them to the",
				"safety of the space station."
			};

			instructionsText = new String[]
			{
                "Control the space shuttle",
				"by using the mobile keypad",
				" (2,4,6,8). Collect the",
				"astronauts in the first 2",
				"stages as well as fuel",
				"cells to keep your power",
				"up. In the final stage dock",
				"with the space station by",
				"aligning the shuttles nose",
				"with the stations bay."
			};
			
			launchText = new String[]
			{
                "You have made it past",
				"the Launch phase and",
				"are entering the critical",
				"part of the mission"
			};
            
			nearlyDoneText = new String[]
			{
                "Your mission is nearly",
				"complete. Dock with the",
				"space station and transfer",
				"the astronauts onboard"
			};

			missionCompleteText = new String[]
			{
                "Well done! The mission",
				"has been completed and",
				"the astronauts have",
				"been rescued"
			};

			missionFailText = new String[]
			{
                "Houston, we have a",
				"problem! The space shuttle",
				"sent for the rescue has",
				"been destroyed!!"
			};				

			fuguInfoText = new String[]
			{
                "Did you know that Fugu",
				"is a fatal delicacy?",
				"Now experience the same",
				"heart pounding but yet",
				"deliciously prepared",
				"menu of games @",
				"www.orbitsoft.example.",
				"What r u waiting for?",
				"Get Hooked!"
			};

			scorecardText = new String[]
			{
				"Retrieval of Global",
				"Scorecard will depend",
				"on carrier networks",
				"and handset compatibility"		
			};			

			alphabet = new String[]
			{
                "a","b","c","d","e","f","g","h","i","j","k","l","m",
				"n","o","p","q","r","s","t","u","v","w","x","y","z"
			};
			// Logo and intro image load only here. States 0 and 1 that use them are reached only
			// at launch, before any releaseImages call, and loadImages does not reload them.
			try
			{
				logoImage			= Image.createImage("/fuguLogo.png");
				introImage			= Image.createImage("/intro.png");				
			}
			catch(Exception e)
			{
			}
			// Loads the images shared by every menu screen after the intro; the same method runs
			// each time the game hands control back.
			loadImages();
			
			// Index order must follow alphabet, since the country screen uses the same countryCol
			// for the letter header and for this row.
			countries = new String[][]
	{
		{
			"Algeria",
			"Argentina",
			"Armenia",
			"Australia",
			"Austria",
			"Azerbaijan",
			"other"
		},
		
		{
			"Bahrain",
			"Bangladesh",
			"Belgium",
			"Bolivia",
			"Bosnia",
			"Botswana",
			"Brazil",
			"Brunei",
			"Bulgaria",
			"other"				
		},
		
		{
			"Cambodia",
			"Canada",
			"Chile",
			"China",
			"Colombia",
			"Croatia",
			"Cuba",
			"Cyprus",
			"Czech Republic",
			"other"				
		},
		
		{
			"Denmark",
			"other"
		},
		
		{
			"Ecuador",
			"Egypt",
			"Estonia",
			"Ethiopia",
			"other"				
		},

		{
			"Finland",
			"France",
			"other"
		},
		
		{
			"Germany",
			"Ghana",
			"Greece",
			"other"				
		},
		
		{
			"Hong Kong",
			"Hungary",
			"other"	
		},

		{
			"India",
			"Indonesia",
			"Iran",
			"Ireland",
			"Israel",
			"Italy",
			"other"				
		},

		{
			"Jamaica",
			"Japan",
			"Jordan",
			"other"					
		},

		{
			"Kazakhstan",
			"Kenya",
			"Kuwait",
			"other"					
		},

		{
			"Latvia",
			"Lebanon",
			"Libya",
			"Lithuania",
			"other"					
		},

		{
			"Macao",
			"Macedonia",
			"Malaysia",
			"Mauritius",
			"Mexico",				
			"Morocco",
			"other"					
		},

		{
			"Namibia",
			"Nepal",
			"Netherlands",
			"New Zealand",
			"Nigeria",				
			"Norway",
			"other"					
		},

		{
			"Oman",
			"other"					
		},

		{
			"Pakistan",
			"Paraguay",
			"Peru",
			"Philippines",
			"Poland",				
			"Portugal",
			"other"
		},
                
        {
			"Qatar",
			"other"					
		},
		
		{
			"Romania",
			"Russia",
			"other"					
		},
                
        {
			"Saudi Arabia",
			"Serbia",
			"Singapore",
			"Slovakia",
			"Slovenia",				
			"South Africa",
			"Spain",
			"Sri Lanka",
			"Sweden",
			"Switzerland",
			"Syria",				
			"other"					
		},
		
		{
			"Taiwan",
			"Tanzania",
			"Thailand",
			"Turkey",				
			"other"					
		},
		
		{
			"Uganda",
			"Ukraine",
			"United Arab Emirates",
			"United Kingdom",
			"United States",				
			"Uruguay",
			"other"					
		},
		
		{
			"Venezuela",
			"Vietnam",				
			"other"					
		},
		
		{
			"other"					
		},
		
		{
			"other"					
		},
		
		{
			"Yemen",				
			"other"					
		},
		
		{
			"Zambia",
			"Zimbabwe",				
			"other"					
		},
	};

		}

		/**
		 * Reloads the five images used by the menu screens after the intro. All loads share one
		 * try, so a failing resource stops the remaining loads silently and leaves those fields as
		 * they were.
		 */
		public final void loadImages() 
		{
			try 
			{
				backgroundImage		= Image.createImage("/menubg.png");
				titleImage 			= Image.createImage("/title.png");
				pressImage 			= Image.createImage("/pess.png");
				levelBgImage		= Image.createImage("/levelBg.png");
				levelImage			= Image.createImage("/level.png");
			} 
			catch (Exception e) 
			{
			}
		}
		/**
		 * Drops the references to every menu image so the game's image set can be loaded in their
		 * place. loadImages must run again before the menu paints a screen that uses them.
		 */
		private void releaseImages()
		{
			logoImage			= null;
			introImage			= null;
			backgroundImage		= null;
			titleImage			= null;
			pressImage			= null;
			levelBgImage		= null;
			levelImage			= null;
		}	

		// draws a block of text lines, one below the other
		private void drawLines(Graphics _g, String[] lines, int x, int y, int padding)
		{
			// Line i is drawn padding * i pixels below y. With y 100 and padding 12, the fourth
			// line of a block lands at 136; x and the TOP|LEFT anchor pass through to drawGameText
			// unchanged.
			for(int i = 0; i < lines.length; i++)
			{
				TextRenderer.drawGameText(_g, lines[i], x, y +(i*padding), Graphics.TOP | Graphics.LEFT);
			}
		}	

		/**
		 * Draws one 190x15 bar per item, 30 pixels apart starting at y. The selected bar is white
		 * with pink text; the others alternate two greys by index parity and use green text. With
		 * y 70, item 3 sits at 160 and its text at 164.
		 */
		private void drawMenuItems(Graphics _g, String[] items, int selected, int y)
		{
			for(int i = 0; i < items.length; i++)
			{
				if(i == selected)
				{
					_g.setColor(255, 255, 255);
					_g.fillRect(25, y+(i*30), 190, 15);
					TextRenderer.drawText(_g, items[i],120, y+(i*30)+4, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.pinkFontImage);
				}
				else
				{
					if(i%2 == 0)
					{
						_g.setColor(158, 158, 158);
					}
					else
					{
						_g.setColor(94, 94, 94);						
					}	
					_g.fillRect(25, y+(i*30), 190, 15);
					TextRenderer.drawText(_g, items[i],120, y+(i*30)+4, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.greenFontImage);				
				}			
			}
		}			
		
		/**
		 * Draws the screen for state, but for some states changes state or switches the display
		 * instead. Those transition states (12, 16, 30 to 33, 50) show nothing themselves. Their
		 * result appears on a later paint, requested by the phase-0 tick or by the case's own
		 * repaint call.
		 */
		public final void paint(Graphics _g)
		{
			switch(state)
			{
				case 0:		// loading screen
				
					_g.setColor(255, 255, 255);
					_g.fillRect(0,0,240,320);
					// Grows the bar 5 pixels per paint. After 20 paints it equals the 100-pixel
					// red track and the intro image follows.
					introProgress += 5;								
					_g.drawImage(logoImage, 120, 150, Graphics.HCENTER | Graphics.VCENTER);
					_g.setColor(255, 0, 0);
					_g.fillRect(70, 230, 100, 8);
					_g.setColor(0,0,0);
					_g.fillRect(70, 230, introProgress, 8);	
					// Exact equality is enough because the bar starts at 0 and only ever grows by
					// 5.
					if(introProgress == 100)
					{
						state = 1;
						introProgress = 0;
					}
					break;
				
				case 1:		// intro image with music
					try
					{
						// Runs on every repaint while the intro shows; any exception, including
						// one from an unset player, is swallowed.
						player.start();
					}
					catch(Exception e)
					{
					}
					_g.drawImage(introImage, 0, 0, Graphics.TOP | Graphics.LEFT);				
					break;	
				
				case 2: 	// main menu
					_g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
					_g.drawImage(titleImage, 120, 5, Graphics.TOP | Graphics.HCENTER);
					drawMenuItems(_g, mainItems, selected, 70);
					break;
                
				case 3: 	// game menu	
					_g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
					_g.drawImage(titleImage, 120, 5, Graphics.TOP | Graphics.HCENTER);
					drawMenuItems(_g, gameItems, selected, 70);
					break;
                
				// Reached from main row 0 and through game menu states 30 and 31. If the game was
				// left through its soft key, play resumes with position, meters and objects
				// intact. Otherwise the story text shows and fire leads to stage selection.
				case 10:	// story screen, or resume a paused game
                    if(gameCanvas.resumable)
                    {
    					// Images are swapped before the display switch so the game's first paint
    					// finds its own set loaded and the menu's set released.
    					releaseImages();
                        gameCanvas.loadImages();
						gameCanvas.paused = false;
						// The timer must step the game from now on; without this the game canvas
						// would show but never move.
						tickTask.phase = 1;
						gameCanvas.resumable = false;
						display.setCurrent(gameCanvas);
                    }
                    else
                    {
    					_g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    					_g.drawImage(titleImage, 120, 5, Graphics.TOP | Graphics.HCENTER);
                        drawLines(_g, introText, 120, 75, 12);
    					_g.drawImage(pressImage, 120, 220, Graphics.TOP | Graphics.HCENTER);
                    }
					break;
                
				case 11:	// instructions screen
					_g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
					_g.drawImage(titleImage, 120, 5, Graphics.TOP | Graphics.HCENTER);
                    drawLines(_g, instructionsText, 120, 100, 12);
					break;	
                
				// Sound toggle is an action rather than a screen. It flips the flag and the row
				// label, then returns to the main menu within the same paint.
				case 12: 	// sound toggle		
					if(soundOn == 0)
					{
						soundOn = 1;
						mainItems[2] = "Sound OFF";	
						state = 2;
						repaint();					
					}
					else
					{
						soundOn = 0;
						mainItems[2] = "Sound ON";		
						state = 2;						
						repaint();						
					}									
					break;

				// Top-score table: row 0 holds the column headers, rows 1 to 5 the first five
				// entries of scores.names and scores.values, each row 30 pixels below the last.
				case 13: 	// top scores display							
					_g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
					_g.drawImage(titleImage, 120, 5, Graphics.TOP | Graphics.HCENTER);
                    String[] rankLabels = new String[]{"Top5", "1", "2", "3", "4", "5"};
                    // Reads indices 0 to 4 of both arrays, so the table needs at least five
                    // entries in each.
                    String[] names = new String[]{"Name", scores.names[0], scores.names[1], scores.names[2], scores.names[3], scores.names[4]};
                    
                    String[] scoreStrings = new String[]{"Score", scores.values[0]+"", scores.values[1]+"", scores.values[2]+"", scores.values[3]+"", scores.values[4]+""};

                    for(int i = 0; i < names.length; i++)
                    {
                        if(i%2 == 0)
                        {
                            _g.setColor(158, 158, 158);
                        }
                        else
                        {
                            _g.setColor(94, 94, 94);
                        }                    
    					_g.fillRect(25, 82+(i*30), 190, 15);
                        _g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        _g.setColor(255, 255, 255);
                        _g.drawString(rankLabels[i], 55, 80+(i*30), Graphics.TOP | Graphics.HCENTER);                       
                        _g.drawString(names[i], 110, 80+(i*30), Graphics.TOP | Graphics.HCENTER);
                        _g.drawString(scoreStrings[i], 180, 80+(i*30), Graphics.TOP | Graphics.HCENTER);
                    }
					break;

				// Notice before the online table. Continue corresponds to KEY_SOFTKEY1 and Back to
				// KEY_SOFTKEY2 in keyPressed; the labels only mark where those keys act.
				case 14:	// global scorecard
					_g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
					_g.drawImage(titleImage, 120, 5, Graphics.TOP | Graphics.HCENTER);
                    drawLines(_g, scorecardText, 120, 100, 12);
					TextRenderer.drawGameText(_g, "Back", 220, 290, Graphics.TOP | Graphics.LEFT);                    
                    TextRenderer.drawGameText(_g, "Continue", 32, 290, Graphics.TOP | Graphics.LEFT);                    
					break;					
				
				case 15:	// about screen
					_g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
					_g.drawImage(titleImage, 120, 5, Graphics.TOP | Graphics.HCENTER);
                    drawLines(_g, fuguInfoText, 120, 100, 12);
					break;									
				
				// Exit: destroyApp does nothing here, then notifyDestroyed ends the MIDlet.
				case 16: 	// Exit game
					destroyApp(false);
					notifyDestroyed();	
					break;
                    
				// Three stage panels at x 35, 93 and 149. The chosen one gets a green frame, and
				// levelImage is drawn over the other two.
				case 20: 	// stage selection screen							
                    _g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
					_g.drawImage(titleImage, 120, 0, Graphics.TOP | Graphics.HCENTER);
                    _g.drawImage(levelBgImage, 35, 69, Graphics.TOP | Graphics.LEFT);
                    // Right arrow cannot move stage past scores.level, so only unlocked stages can
                    // be framed and started.
                    if(stage == 0)
                    {
                        _g.drawImage(levelImage, 93, 69, Graphics.TOP | Graphics.LEFT);
                        _g.drawImage(levelImage, 149, 87, Graphics.TOP | Graphics.LEFT);
                        _g.setColor(78, 255, 0);
                        _g.drawRect(35, 68, 54, 153);
                    }
                    else if(stage == 1)
                    {
                        _g.drawImage(levelImage, 35, 87, Graphics.TOP | Graphics.LEFT);
                        _g.drawImage(levelImage, 149, 87, Graphics.TOP | Graphics.LEFT);
                        _g.setColor(78, 255, 0);
                        _g.drawRect(93, 68, 54, 153);
                    }
                    else if(stage == 2)
                    {                        
                        _g.drawImage(levelImage, 35, 87, Graphics.TOP | Graphics.LEFT);
                        _g.drawImage(levelImage, 93, 69, Graphics.TOP | Graphics.LEFT);
                        _g.setColor(78, 255, 0);
                        _g.drawRect(149, 68, 54, 153);
                    }
					break;					
				// Final tally when the last ship is lost. Only the time bonus and running total
				// are live values; the other three lines are fixed text ending in 0.
				case 21: 	// final tally after losing all ships	 
                    _g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
					_g.drawImage(titleImage, 120, 5, Graphics.TOP | Graphics.HCENTER);	

                    for(int i = 0; i < 5; i++)
                    {
                        if(i%2 == 0)
                        {
                            _g.setColor(158, 158, 158);
                        }
                        else
                        {
                            _g.setColor(94, 94, 94);
                        }                    
    					_g.fillRect(25, 78+(i*30), 190, 15);
                    }		
					TextRenderer.drawGameText(_g, "power bonus: 0", 120, 82, Graphics.TOP | Graphics.LEFT);                    
					TextRenderer.drawGameText(_g, "damage bonus: 0", 120, 112, Graphics.TOP | Graphics.LEFT);                    
					TextRenderer.drawGameText(_g, "time bonus: "+gameCanvas.elapsed, 120, 142, Graphics.TOP | Graphics.LEFT);                    
					TextRenderer.drawGameText(_g, "level score: 0", 120, 172, Graphics.TOP | Graphics.LEFT);                    
					TextRenderer.drawGameText(_g, "total Score: "+gameCanvas.totalScore, 120, 202, Graphics.TOP | Graphics.LEFT);                    						
					break;	
                    
				// Tally after a cleared stage, read from GameCanvas fields as they stood when the
				// stage ended; scoreGain was computed by tick on the first frame after clearing.
				case 22: 	// level end screen	                    
                    _g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
					_g.drawImage(titleImage, 120, 5, Graphics.TOP | Graphics.HCENTER);	

                    for(int i = 0; i < 5; i++)
                    {
                        if(i%2 == 0)
                        {
                            _g.setColor(158, 158, 158);
                        }
                        else
                        {
                            _g.setColor(94, 94, 94);
                        }                    
    					_g.fillRect(25, 78+(i*30), 190, 15);
                    }
					TextRenderer.drawGameText(_g, "power bonus: "+gameCanvas.power, 120, 82, Graphics.TOP | Graphics.LEFT);                   
					TextRenderer.drawGameText(_g, "damage bonus: "+gameCanvas.hull, 120, 112, Graphics.TOP | Graphics.LEFT);                   
					TextRenderer.drawGameText(_g, "time bonus: "+gameCanvas.elapsed, 120, 142, Graphics.TOP | Graphics.LEFT);                   
					TextRenderer.drawGameText(_g, "level score: "+gameCanvas.scoreGain, 120, 172, Graphics.TOP | Graphics.LEFT);                   
					TextRenderer.drawGameText(_g, "total Score: "+gameCanvas.totalScore, 120, 202, Graphics.TOP | Graphics.LEFT);                   	                                        
					break;						
                    
				// Message for the stage just completed, chosen by stage before select advances it.
				case 23:	// stage complete message
                    _g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
					_g.drawImage(titleImage, 120, 5, Graphics.TOP | Graphics.HCENTER);	

					if(stage == 0)
					{
                        drawLines(_g, launchText, 120, 85, 14);
                    }
					else if(stage == 1)
					{
                        drawLines(_g, nearlyDoneText, 120, 85, 14);
					
                    }
					else if(stage == 2)
					{
                        drawLines(_g, missionCompleteText, 120, 85, 14);
                    }                     			
					break;														
					
				// Yes (KEY_SOFTKEY1) opens the entry form for online submission. No (KEY_SOFTKEY2)
				// returns to the menu or records the score locally, as decided in keyPressed.
				case 24: 	// offer to submit to global scoreboard
					_g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);	
					_g.drawImage(titleImage, 120, 5, Graphics.TOP | Graphics.HCENTER);
                    drawLines(_g, submitText, 120, 100, 14);                    
                    _g.setColor(255, 0, 0);
					TextRenderer.drawGameText(_g, "No", 220, 290, Graphics.TOP | Graphics.LEFT);                    
					TextRenderer.drawGameText(_g, "Yes", 32, 290, Graphics.TOP | Graphics.LEFT);                    
					break;	
					
				// Help for the chosen stage. Fire here sets a fresh run of lives and score and
				// then starts the game through state 50.
				case 25:	// stage help
					_g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
					_g.drawImage(titleImage, 120, 0, Graphics.TOP | Graphics.HCENTER);
                    if(stage == 0)
                    {
						drawLines(_g, stageOneText, 120, 80, 12); 
                    }
                    if(stage == 1)
                    {
						drawLines(_g, stageTwoText, 120, 80, 12); 
                    }	                    				
                    if(stage == 2)
                    {
						drawLines(_g, stageThreeText, 120, 80, 12); 
                    }							                    
					break;					

				case 26:	// mission fail screen
					_g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
					_g.drawImage(titleImage, 120, 5, Graphics.TOP | Graphics.HCENTER);
                    drawLines(_g, missionFailText, 120, 100, 14);
					break;			

				// Continue leaves resumable as it is, so state 10 resumes the paused game.
				case 30:	// continue game
					state = 10;
					break;

				// New game clears resumable, so state 10 shows the story and the run restarts from
				// stage selection.
				case 31:	// new game
					gameCanvas.resumable = false;
					state = 10;
					break;

				case 32:	// back to the main menu
					selected = 0;
					state = 2;
					break;

				case 33:	// exit from the game menu
					state = 16;
					break;

				// Swaps menu images for the game's, then resets positions, meters and objects for
				// stage. reset leaves lives and totalScore alone, so they carry from one stage to
				// the next and are set only in select's stage-help case.
				case 50:	// start the selected stage
					releaseImages();
					gameCanvas.loadImages();
					gameCanvas.paused = false;
					// loadImages and reset both read stage, so stage must already hold the stage
					// to play before this state is entered.
					gameCanvas.reset();
					gameCanvas.resumable = false;
					tickTask.phase = 1;
					display.setCurrent(gameCanvas);
					break;

				// Country list shown after the score entry form; the up and down keys move
				// countryRow, left and right move countryCol.
				case 60:	// country selection
					_g.setColor(0, 0, 0);
					_g.fillRect(0,0,240,320);
					TextRenderer.drawText(_g, "select your country", 120, 10, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.greenFontImage);
					TextRenderer.drawText(_g, "{", 42, 30, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.greenFontImage);
					TextRenderer.drawText(_g, "}", 199, 30, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.greenFontImage);

					// only 15 letters fit, so the row scrolls once the selection passes the last one
					for(int i = 0; i < 15; i++)
					{
						// Below letter 15, letters a to o are shown and the highlight moves over
						// them. From countryCol 15 on, the header shows letters countryCol - 14
						// through countryCol with the highlight fixed on the last slot. countryCol
						// 20 shows g to u with u highlighted; countryCol 25 shows l to z.
						if(countryCol < 15)
						{
							if(i == countryCol)
							{
								TextRenderer.drawText(_g, alphabet[i], 50+(i*10), 30, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.pinkFontImage);
							}
							else
							{
								TextRenderer.drawText(_g, alphabet[i], 50+(i*10), 30, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.greenFontImage);
							}
						}
						else
						{
							if(i == 14)
							{
								TextRenderer.drawText(_g, alphabet[i + (countryCol - 14)], 50+(i*10), 30, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.pinkFontImage);
							}
							else
							{
								TextRenderer.drawText(_g, alphabet[i + (countryCol - 14)], 50+(i*10), 30, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.greenFontImage);
							}
						}
					}

					// Entries of the current letter are listed 10 pixels apart from y 50. The
					// longest row, s with twelve entries, ends at y 160.
					for(int i = 0; i < countries[countryCol].length; i++)
					{
						if(i == countryRow)
						{
							TextRenderer.drawText(_g, countries[countryCol][i], 120, 50+(i*10), Graphics.TOP | Graphics.LEFT, 0, TextRenderer.pinkFontImage);
						}
						else
						{
							TextRenderer.drawText(_g, countries[countryCol][i], 120, 50+(i*10), Graphics.TOP | Graphics.LEFT, 0, TextRenderer.greenFontImage);
						}
					}
					_g.drawImage(pressImage, 120, 280, Graphics.TOP | Graphics.HCENTER);
					break;
					
				default:
			}
		}
		
		/**
		 * Maps keys to cursor moves in the main menu (2), game menu (3), stage choice (20) and
		 * country list (60). Fire calls select, and soft keys drive the scorecard notice (14) and
		 * submit offer (24) or otherwise call select. Handled cases return at once; any exception
		 * inside is swallowed.
		 */
		public final void keyPressed(int keyCode)
		{
			try
			{
				switch(getGameAction(keyCode))
				{
					// up
					case Canvas.UP:
					case KEY_NUM2:
                        if(state == 2)
                        {
                            // Moving up from row 0 wraps to the last row: with seven main items, 0
                            // becomes 6.
                            selected = selected <= 0?selected + (mainItems.length-1):selected-1;
							return;                            
                        }
                        else if(state == 3)
    					{
                            selected = selected <= 0?selected + (gameItems.length-1):selected-1;
							return;                            
                        }	
						else if(state == 60)
    					{
                            // Wraps within the current letter's list, whose length differs per
                            // row: letter d has two entries, so 0 becomes 1.
                            countryRow = countryRow <= 0?countryRow + (countries[countryCol].length-1):countryRow-1;
							return;                            
                        }	                        
					break;
					
					// down
					case Canvas.DOWN:
					case KEY_NUM8:
                        if(state == 2)
                        {
                            // Moving down from the last row wraps to 0; with four game items, 3
                            // becomes 0.
                            selected = selected >= mainItems.length-1?0:selected+1;
							return;
                        }
                        else if(state == 3)
    					{    
                            selected = selected >= gameItems.length-1?0:selected+1;
							return;                            
                        }
						else if(state == 60)
    					{
                            // Same wrap for the country list, bounded by the length of the current
                            // letter's row.
                            countryRow = countryRow >= countries[countryCol].length-1?0:countryRow+1;
							return;                            
                        }	                        
					break;
					
					// left
					case Canvas.LEFT:
					case KEY_NUM4:
						// Stage choice stops at 0 on the left; the right-hand limit is
						// scores.level below.
						if(state == 20 && stage > 0)
						{
							stage--;
							return;
						}
						else if(state == 60)
						{
							// Wraps through the 26 letters (0 becomes 25) and resets the entry
							// cursor, because the new letter's row may be shorter than the old
							// cursor.
							countryCol = countryCol <= 0?countryCol + 25:countryCol-1;
                            countryRow = 0;					
							return;
						}						
					break;
					
					// right
					case Canvas.RIGHT:
					case KEY_NUM6:
						if(state == 20 && stage < scores.level)
						{
							stage++;
							return;
						}
						else if(state == 60)
						{
							// 25 wraps to 0; the reset row index keeps the cursor inside the new,
							// possibly shorter, row.
							countryCol = countryCol >= 25?0:countryCol+1;
                            countryRow = 0;					
							return;
						} 					
					break;						
					
					// fire				
					case Canvas.FIRE:
					case KEY_NUM5:
						select();
					return;

					default:
						// Soft keys are not game actions, so they arrive in the default case and
						// are told apart by raw keyCode and current state.
						if(keyCode == FullCanvas.KEY_SOFTKEY1 && state == 14)
						{
							 try
		                    {
		                        // Starts the scorecard countdown: its update appends the wait
		                        // notice while pending is 1 and fetches at 10.
		                        scorecard.pending = 1;								                                
		     					tickTask.phase = 2;
		                        display.setCurrent(scorecard); 
		                    }
							catch(Exception e)
							{
							}					
						}
						else if(keyCode == FullCanvas.KEY_SOFTKEY2 && state == 14)
						{
							state = 2;
						}	
						else if(keyCode == FullCanvas.KEY_SOFTKEY1 && state == 24)
						{
							scoreEntry.submitOnline = true;
							display.setCurrent(scoreEntry);
						}			
						else if(keyCode == FullCanvas.KEY_SOFTKEY2 && state == 24)
						{
							// A local entry is offered only if totalScore beats at least one of
							// the five stored values. If every stored value is at least as high,
							// the score is dropped and the main menu returns.
							if(scores.values[0] >= gameCanvas.totalScore && scores.values[1] >= gameCanvas.totalScore && scores.values[2] >= gameCanvas.totalScore && scores.values[3] >= gameCanvas.totalScore && scores.values[4] >= gameCanvas.totalScore )
							{
								state = 2;						
							}
							else
							{
								scoreEntry.submitOnline = false;
								display.setCurrent(scoreEntry);					
							}
						}			
						else if(keyCode == FullCanvas.KEY_SOFTKEY1 )
						{
							// On any other screen the first soft key acts like fire.
							select();
						}
				}	
			}
			catch(Exception e)
			{
			}
		}
		
		/**
		 * Advances the state machine on fire. States without a case, such as loading, the
		 * scorecard notice, the submit offer and the transition states, ignore it.
		 */
		private void select()
		{
			switch(state)
			{
				// intro image
				case 1:							
					try
					{
						// Ends the intro music before the menu; exceptions from an unset player
						// are swallowed.
						player.stop();
					}
					catch(Exception e)
					{
					}
					state = 2;					
					break;
				
				// main menu
				case 2:	
					// Row i of the main menu opens state 10 + i: 0 story, 1 instructions, 2 sound
					// toggle, 3 top scores, 4 scorecard notice, 5 about, 6 exit.
					state = selected + 10;
					break;
					
				// game menu
				case 3:	
					// Row i of the game menu opens 30 + i: continue, new game, main menu, exit.
					state = 30 + selected;					
					break;

				// story screen
				case 10:
					// Stage choice keeps the last chosen stage; selected is cleared because the
					// stage screen does not use it.
					selected = 0;
					state = 20;
					break;
				
				// instructions screen
				case 11:
		            state = 2;
					break;

				// stage selection
				case 20:	
					// The stage picked with left and right is confirmed here; its help text shows
					// before play starts.
					state = 25;
					break;
				
				// stage help
				case 25:
                    // A fresh run: three spare ships and a zero total, then state 50 starts the
                    // chosen stage.
                    gameCanvas.lives = 3;
                    gameCanvas.totalScore = 0;
					state = 50;
					break;	
					
				// gameOver screen
				case 21:	
					// Game over tally leads to the mission-fail text, and from there to the submit
					// offer.
					state = 26;
					break;	

				// level end screen
				case 22:	
					state = 23;
					break;						
					
				// stage complete message
				case 23:	
					// After stage 0 or 1 the next stage starts at once, keeping lives and total.
					// The unlock level is raised and saved so stage selection offers it later.
					// After stage 2 the submit offer follows.
					if(stage < 2)
					{
						stage++;
						// max keeps a higher unlock from an earlier run when a lower stage is
						// replayed; replaying stage 0 with level 2 stored leaves it at 2.
						scores.level = Math.max(scores.level, stage);
						scores.saveRecord();
						state = 50;
					}
					else
					{
						state = 24;
					}
					break;					
				
				// mission fail screen
				case 26:
					state = 24;
					break;		
					
				// main top score screen
				case 13:
					state = 2;
					break;	

				// Confirms the country. The score goes into the local table and the player record
				// is stored as name::email::country::, the format ScoreEntryForm's constructor
				// splits. The table is saved; online submission then continues on the submit form
				// under timer phase 3.
				case 60: 
					scoreEntry.country =  countries[countryCol][countryRow];
					scoreEntry.insertScore();
					scores.suffix = scoreEntry.playerName + "::" + scoreEntry.email + "::"+scoreEntry.country+"::";			
					scores.saveRecord();                                       
                    if(scoreEntry.submitOnline)
                    {
						tickTask.phase = 3;
						submitForm.begin(scoreEntry.score, scoreEntry.playerName);                        
                        display.setCurrent(submitForm);
                    }
					else
					{
						state = 2;
					}
					break;
            
				case 15:
					state = 2;
					break;			
					
                default:					
			}			
		}
        
        /**
         * Called by the timer in phase 0. repaint only queues a paint, and that paint carries out
         * any pending state change.
         */
        final void refresh()
        {
            repaint();
        }		
	}

	/**
	 * Simulates one stage in world coordinates of about 0..483 by 0..351, seen through a 240x320
	 * window offset by camX and camY. tick moves the ship and applies thrust, gravity, power
	 * drain, collisions and docking, then repaints; paint draws background, objects or station,
	 * ship and HUD. Stage end, game over and the pause soft key hand back to the menu by setting
	 * its state, switching tickTask.phase to 0 and swapping image sets.
	 */
	final class GameCanvas extends FullCanvas
	{
		/**
		 * While true, tick only repaints and paint draws just the pause bar.
		 */
		boolean paused;
		/**
		 * Set when the game is left through its first soft key, so the menu's state 10 resumes
		 * play instead of showing the story.
		 */
		boolean resumable;
		/**
		 * Direction in which bobOffset is stepping between 0 and 18.
		 */
		boolean bobbingUp;
		/**
		 * Set by the last astronaut pickup or by a successful dock; tick then scores the stage and
		 * leaves for the tally.
		 */
		boolean stageCleared;
		/**
		 * Set when hull or power reaches 0; tick then plays the explosion with explodeFrame
		 * instead of moving the ship.
		 */
		boolean destroyed;
		/**
		 * True for about 10 ticks after a collision. During it, tick runs the station branch but
		 * skips every collision check.
		 */
		boolean hitFlash;
		/**
		 * Counts ticks up to 10; each full count adds one to elapsed.
		 */
		int tickCount;
		/**
		 * Time in units of 10 ticks, used by the score formula and shown as the time bonus.
		 */
		int elapsed;
		/**
		 * Animation counter 0..109 for the spinning rocks. It advances only on stages 0 and 1
		 * outside a hit flash.
		 */
		int scrollPos;
		int warningTimer;				
		/**
		 * 0 none, 1 low power, 2 critical damage, 3 banner shown long enough. paint draws a banner
		 * only for 1 and 2.
		 */
		int warning;						
		/**
		 * Spare ships. A destruction with lives above 0 respawns and decrements it; with 0 it ends
		 * the game, so a start value of 3 gives four ships in all.
		 */
		int lives;
        /**
         * 0 coasting, 1 thrusting while up is held, 2 braking while down is held.
         */
        int thrustState;
        /**
         * Station drift direction 0..7, redrawn every 100 ticks.
         */
        int wanderDir;
        int wanderTimer;
        /**
         * Index of the object last collided with, -1 for none; checkObjects reads it when sizing
         * rocks.
         */
        int lastHit;
        /**
         * 0 to 2 means the ship is pulled by one of the three celestial bodies; 3 is free flight
         * along motion.
         */
        int moveMode;
        int moveCounter;
        /**
         * Travel direction 0..15 in the same 16-step compass as heading. Only the up key copies
         * heading into it; hits reverse it by adding 8 modulo 16.
         */
        int motion;
        /**
         * Frame counter shared by the explosion (ends at 30) and the stage-clear delay (ends at
         * 10).
         */
        int explodeFrame;				
        /**
         * Ticks up to 40, then power drops by 5. It also times the rock drift in drawObject.
         */
        int powerTimer;
		/**
		 * Fuel 0..100, moving only in steps of 5 down or straight back to 100.
		 */
		int power;
        int rescued;
        /**
         * World position of the space station, drifting one pixel at a time while it is in play.
         */
        int dockX, dockY;
        /**
         * Score for the stage just cleared, shown as level score on the tally.
         */
        int scoreGain;
        int totalScore;
        /**
         * Shared timer. After a hit it measures the 10-tick flash; in stage 2 it also runs the
         * 30-tick cycle for station rotation and blinking lights.
         */
        int hitTimer;        
		/**
		 * Damage meter 0..100 in steps of 5; 0 destroys the ship.
		 */
		int hull;
        /**
         * Camera offset subtracted from world coordinates when drawing; the background uses half
         * of it.
         */
        int camX, camY;
        /**
         * Pixels per tick along motion, 0..6. At 6 the ship escapes gravity and passes through
         * celestial bodies.
         */
        int speed;
        /**
         * Facing 0..15, changed by left and right. It selects the sprite, the collision sample
         * points and the docking direction.
         */
        int heading;		
        /**
         * World position of the ship sprite's top-left corner.
         */
        int shipX, shipY;
        /**
         * Station frame 0..18, stepped once per 30-tick cycle and reversed at either end.
         */
        int bobOffset;
        /**
         * Parallel arrays of object positions and types for stages 0 and 1, rebuilt by reset.
         * Collected objects are parked at -100. Types 1 to 3 are rocks of falling size, 4 and 5
         * astronauts, 6 a power refill, 7 to 9 celestial bodies.
         */
        int[] objX, objY, objType;

		/**
		 * Drives rock drift in drawObject and the station's wander direction.
		 */
		Random		random = new Random();
        
		// game images
		Image warningImage;
        Image shipImage;

        // docking signal image
        Image signalImage;
        
        // misc images
		Image fireButtonImage;  
		Image overImage1;
		Image overImage2;
		Image overImage3;
		Image overImage4;
		Image overImage5;
		Image fireImage;
        
		// space station images
		Image celestialBody1;
		Image celestialBody2;
		Image celestialBody3;
        Image space1;
        Image space2;
        Image space3;
        Image space4;
        Image space5;
        Image space6;
        Image space7;
        Image space8;
        Image space9;
        Image space10;
        Image space11;
        Image space12;
        Image space13;
        Image space14;
        Image space15;
        Image space16;
        Image space17;
        Image space18;
        Image space19;
        
		// stage1 and 2 images
		Image celestialBody;
        Image rock1;
        Image rock2;
        Image rock3;
        Image rock4;
        Image rock5;
        Image rock6;
        Image rock7;
        Image rock8;
        Image lifeImage;
        Image man1;
        Image man2;

		// background images		
        Image gameBg1;
        Image gameBg2;

		// spaceship images		
        Image airship1;
        Image airship2;
        Image airship3;
        Image airship4;
        Image airship5;
        Image airship6;
        Image airship7;
        Image airship8;
        Image airship9;
        Image airship10;
        Image airship11;
        Image airship12;
        Image airship13;
        Image airship14;
        Image airship15;
        Image airship16;																		
		

		/**
		 * Loads stage images chosen by menuCanvas.stage, then the background, ship, explosion and
		 * HUD images every stage uses. One try covers all loads, so a failure stops the rest
		 * silently and leaves those fields as they were.
		 */
		final public void loadImages() 
		{
			try 
			{
                // menuCanvas.stage (0..2) must be set before this runs. Stages 0 and 1 load rocks,
                // astronauts and refills, while stage 2 loads the 19 station frames and the signal
                // light instead, since paint skips objects there.
                switch(menuCanvas.stage)
                {
                    // load planetary bodies
                    case 0:   
                        celestialBody	= Image.createImage("/celestialBody.png");
                        rock1			= Image.createImage("/rock1.png");
                        rock2			= Image.createImage("/rock2.png");
                        rock3			= Image.createImage("/rock3.png");
                        rock4			= Image.createImage("/rock4.png");
                        rock5			= Image.createImage("/rock5.png");
                        rock6			= Image.createImage("/rock6.png");
                        rock7			= Image.createImage("/rock7.png");
                        rock8			= Image.createImage("/rock8.png");
						lifeImage		= Image.createImage("/life.png");                        
						man1			= Image.createImage("/man1.png");
						man2			= Image.createImage("/man2.png");
                        break;
                    // load asteroid images		
                    case 1:
                        rock1			= Image.createImage("/rock1.png");
                        rock2			= Image.createImage("/rock2.png");
                        rock3			= Image.createImage("/rock3.png");
                        rock4			= Image.createImage("/rock4.png");
                        rock5			= Image.createImage("/rock5.png");
                        rock6			= Image.createImage("/rock6.png");
                        rock7			= Image.createImage("/rock7.png");
                        rock8			= Image.createImage("/rock8.png");
						lifeImage		= Image.createImage("/life.png");                        						
						man1			= Image.createImage("/man1.png");
						man2			= Image.createImage("/man2.png");
                        celestialBody1	= Image.createImage("/celestialBody1.png");
                        celestialBody2	= Image.createImage("/celestialBody2.png");
                        celestialBody3	= Image.createImage("/celestialBody3.png");                        
                        break;
                    // load space station images		
                    case 2: 
                        space1			= Image.createImage("/space1.png");
                        space2			= Image.createImage("/space2.png");
                        space3			= Image.createImage("/space3.png");
                        space4			= Image.createImage("/space4.png");
                        space5			= Image.createImage("/space5.png");
                        space6			= Image.createImage("/space6.png");
                        space7			= Image.createImage("/space7.png");
                        space8			= Image.createImage("/space8.png");
                        space9			= Image.createImage("/space9.png");
                        space10			= Image.createImage("/space10.png");
                        space11			= Image.createImage("/space11.png");
                        space12			= Image.createImage("/space12.png");
                        space13			= Image.createImage("/space13.png");
                        space14			= Image.createImage("/space14.png");
                        space15			= Image.createImage("/space15.png");
                        space16			= Image.createImage("/space16.png");
                        space17			= Image.createImage("/space17.png");
                        space18			= Image.createImage("/space18.png");
                        space19			= Image.createImage("/space19.png");		
                        signalImage		= Image.createImage("/signal.png");                         
                        break;							
                }
                
                // load background images
				gameBg1			= Image.createImage("/gameBg1.png");
				gameBg2			= Image.createImage("/gameBg2.png");

                // load player ship images 		
				airship1		= Image.createImage("/airship1.png");
				airship2		= Image.createImage("/airship2.png");
				airship3		= Image.createImage("/airship3.png");
				airship4		= Image.createImage("/airship4.png");
				airship5		= Image.createImage("/airship5.png");
				airship6		= Image.createImage("/airship6.png");
				airship7		= Image.createImage("/airship7.png");
				airship8		= Image.createImage("/airship8.png");
				airship9		= Image.createImage("/airship9.png");
				airship10		= Image.createImage("/airship10.png");
				airship11		= Image.createImage("/airship11.png");
				airship12		= Image.createImage("/airship12.png");
				airship13		= Image.createImage("/airship13.png");
				airship14		= Image.createImage("/airship14.png");
				airship15		= Image.createImage("/airship15.png");
				airship16		= Image.createImage("/airship16.png");
                
                // load other images
				fireImage		= Image.createImage("/fire1.png");
				overImage1		= Image.createImage("/over1.png");
				overImage2		= Image.createImage("/over2.png");
				overImage3		= Image.createImage("/over3.png");
				overImage4		= Image.createImage("/over4.png");
				overImage5		= Image.createImage("/over5.png");
                
				fireButtonImage	= Image.createImage("/gameBnt.png");
				shipImage 		= Image.createImage("/ship.png");
				warningImage	= Image.createImage("/gameBnt1.png");
			} 
			catch (Exception e) 
			{
			}
		}

		/**
		 * Clears every game image, whichever stage loaded it, so the menu's set can take its place
		 * before the menu takes the display.
		 */
		final private void releaseImages()
		{
			gameBg1				= null;
			gameBg2				= null;
			airship1			= null;
			airship2			= null;
			airship3			= null;
			airship4			= null;
			airship5			= null;
			airship6			= null;
			airship7			= null;
			airship8			= null;
			airship9			= null;
			airship10			= null;
			airship11			= null;
			airship12			= null;
			airship13			= null;
			airship14			= null;
			airship15			= null;
			airship16			= null;
			celestialBody		= null;
			rock1				= null;
			rock2				= null;
			rock3				= null;
			rock4				= null;
			rock5				= null;
			rock6				= null;
			rock7				= null;
			rock8				= null;	
			lifeImage			= null;
			man1				= null;
			man2				= null;
			space1				= null;
			space2				= null;
			space3				= null;
			space4				= null;
			space5				= null;
			space6				= null;
			space7				= null;
			space8				= null;
			space9				= null;
			space10				= null;
			space11				= null;
			space12				= null;
			space13				= null;
			space14				= null;
			space15				= null;
			space16				= null;
			space17				= null;
			space18				= null;
			space19				= null;
			celestialBody1		= null;
			celestialBody2		= null;
			celestialBody3		= null;			
			fireImage			= null;
			overImage1			= null;
			overImage2			= null;
			overImage3			= null;
			overImage4			= null;
			overImage5			= null;
			fireButtonImage		= null;
			signalImage			= null;
			shipImage			= null;
			warningImage		= null;
		}	

        /**
         * Puts ship, meters and station back to their start values and rebuilds the object arrays
         * for stages 0 and 1; lives and totalScore are left alone. The ship begins at x -40, left
         * of the world, facing and moving right (4) at speed 2 in free flight.
         */
        final public void reset()
        {
           	hitFlash = false;
            hull = 100;
			hitTimer = 0;
            lastHit = -1;
            rescued = 0;
            speed = 2;
			explodeFrame = 0;
			warning = 0;									// no warning
            thrustState = 0;
			power = 100;
            warningTimer = 0;
            destroyed = false;
            wanderDir = 0;
            bobbingUp = true;
            stageCleared = false;
            heading = 4;
            tickCount = 0;
			elapsed = 0;
            motion = 4;
			camX = 0;
			camY = 0;
			shipX = -40;
			shipY = 50;			
            bobOffset = 0;
            moveMode = 3;
            dockX = 200;
            dockY = 120;            
			
            // Fresh arrays each time, since pickups overwrite positions with -100 and drift shifts
            // rock positions during play.
            if(menuCanvas.stage == 0)
            {
           		// 34 objects: seven of type 1, six of type 2, eleven of type 3, three of each
           		// astronaut type and four power refills. The six astronauts match the rescue
           		// target of 6 for stage 0 in hit.
           		objX = new int[] {102, 290, 413, 385, 114, 42, 418, 370, 171, 105, 485, 307, 186, 326, 200, 461, 39, 212, 422, 195, 319, 95, 322, 356, 211, 409, 75, 245, 363, 256, 359, 470, 314, 137};
                objY = new int[] {8, 27, 48, 141, 195, 305, 340, 1, 40, 259, 79, 217, 328, 130, 146, 147, 239, 234, 229, 274, 263, 369, 385, 319, 84, 87, 232, 180, 217, 341, 72, 203, 291, 348};
                objType =  new int[]
                {
                	1,                 
                	1,                  
                	1,                  
                	1,                  
                	1,                  
                	1,                                  
                	1,
					2,
                	2,                  
                	2,                  
                	2,                  
                	2,                  
                	2,
					3,
					3,                                                             
					3,      
					3,      
					3,      
					3,      
					3,      
					3,      
					3,      
					3,      
					3,
					
					4,
					4,      
					4,      
					5,                  
					5,                  
					5,                
					6,				
					6,				
					6,				
					6				                  
				};                
            }
            else if(menuCanvas.stage == 1)
            {
				// 40 objects, with seven astronauts matching the stage 1 target of 7 in hit, and
				// one each of the three celestial bodies (types 7, 8 and 9) that can pull the
				// ship.
				objX = new int[] { 70, 119, 225, 259, 331, 409, 479,  453, 140, 159, 190, 326, 365, 378, 57, 120, 257, 489, 13, 277, 304, 403, 433, 119, 200, 51, 102, 102, 141, 262, 366, 459, 40, 137, 196, 282, 358, 400, 503, 489};  
				objY = new int[] { 68, 48, 39, 21, 39, 4, 21, 50, 117, 85, 92, 99, 85, 61, 140, 136, 140, 148, 191, 200, 205, 209, 190, 227, 231, 289, 279, 321, 311, 287, 286, 263, 360, 371, 366, 361, 315, 338, 317, 352};
                objType = new int[]
                {
					2, 3, 3, 6, 2, 3, 4, 2, 4, 3,
					3, 3, 5, 7, 3, 8, 2, 3, 1, 5,
					3, 6, 2, 2, 3, 2, 3, 5, 3, 9,
					3, 3, 3, 3, 2, 6, 4, 1, 3, 4
				};
				
            }		
        }
                
		/**
		 * Draws the pause bar, or a full frame: background, stage 0 body, objects or station, ship
		 * or explosion, hit flash, meters, spare ships, minimap dot and warning banner, in that
		 * order.
		 */
		final public void paint(Graphics _g)
		{
			// Only the bar is drawn, over whatever the screen last showed.
			if (paused) 
			{
				_g.setColor(158, 158, 158);
				_g.fillRect(5, 120, 230, 20);
				TextRenderer.drawText(_g, "pause", 120, 126, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.greenFontImage);
			} 
			else 
			{
				// Clears to black, then draws nine tiles 132 pixels apart, shifted by half the
				// camera offset, so the background scrolls at half the speed of the objects.
				_g.setColor(0, 0, 0);
				_g.fillRect(0,0,240,320);

				// draw the tiled background with parallax scrolling
				_g.drawImage(gameBg1, 0 - camX/2, 0 - camY/2, Graphics.LEFT | Graphics.TOP);	
				_g.drawImage(gameBg2, 132 - camX/2, 0 - camY/2, Graphics.LEFT | Graphics.TOP);	
				_g.drawImage(gameBg1, 264 - camX/2, 0 - camY/2, Graphics.LEFT | Graphics.TOP);	
				_g.drawImage(gameBg2, 0 - camX/2, 132 - camY/2, Graphics.LEFT | Graphics.TOP);	
				_g.drawImage(gameBg1, 132 - camX/2, 132 - camY/2, Graphics.LEFT | Graphics.TOP);	
				_g.drawImage(gameBg2, 264 - camX/2, 132 - camY/2, Graphics.LEFT | Graphics.TOP);	
				_g.drawImage(gameBg1, 0 - camX/2, 264 - camY/2, Graphics.LEFT | Graphics.TOP);	
				_g.drawImage(gameBg2, 132 - camX/2, 264 - camY/2, Graphics.LEFT | Graphics.TOP);	
				_g.drawImage(gameBg1, 264 - camX/2, 264 - camY/2, Graphics.LEFT | Graphics.TOP);	

				// draw the space station in the last stage, otherwise the stage objects
				if(menuCanvas.stage == 2)
				{	
                    // bobOffset doubles as the station frame index, so drawing follows the same
                    // 30-tick rotation that checkShipHits tests against.
                    drawSpace(_g, bobOffset);
				}
				else
				{
					if(menuCanvas.stage == 0)
					{
						// Stage 0 draws a large body fixed at world (0, 24) behind the objects; it
						// takes part in no collision.
						_g.drawImage(celestialBody, 0 - camX, 24 - camY, Graphics.LEFT | Graphics.TOP);				
					}
					for(int i = 0; i < objType.length; i++)
					{
                       drawObject(_g, i);   
					}
				}

				if(!destroyed)
				{
					drawShip(_g, heading);	
				}
				else
				{
					// draw ship explosion
					if(explodeFrame >= 0  && explodeFrame < 5)
					{
						// Explosion advances every 5 frames through five images, each offset to
						// stay centred on the ship. Frames 25 to 29 draw nothing before tick acts
						// at 30.
						_g.drawImage(overImage1, shipX - camX + 3, shipY - camY + 4, Graphics.LEFT | Graphics.TOP);				
					}                    
					else if(explodeFrame >= 5  && explodeFrame < 10)
					{
						_g.drawImage(overImage2, shipX - camX - 5, shipY - camY - 4, Graphics.LEFT | Graphics.TOP);									
					}   					
					else if(explodeFrame >= 10  && explodeFrame < 15)
					{
						_g.drawImage(overImage3, shipX - camX - 13, shipY - camY - 14, Graphics.LEFT | Graphics.TOP);									
					}
					else if(explodeFrame >= 15  && explodeFrame < 20)
					{
						_g.drawImage(overImage4, shipX - camX - 16, shipY - camY - 16, Graphics.LEFT | Graphics.TOP);									
					}
					else if(explodeFrame >= 20  && explodeFrame < 25)
					{
						_g.drawImage(overImage5, shipX - camX - 5, shipY - camY - 5, Graphics.LEFT | Graphics.TOP);									
					}  					
				}

				// flash after the ship has been hit
				if(hitFlash)
				{
					// Flash shows two explosion images for 5 ticks each, matching the 10-tick
					// length set in tick.
					if(hitTimer >= 0 && hitTimer < 5)
					{
						_g.drawImage(overImage4, shipX - camX - 16, shipY - camY - 16, Graphics.LEFT | Graphics.TOP);										
					}
					else if(hitTimer >= 5 && hitTimer < 10)
					{
						_g.drawImage(overImage5, shipX - camX - 5, shipY - camY - 5, Graphics.LEFT | Graphics.TOP);										
					}
				}

				_g.drawImage(fireButtonImage, 32, 0, Graphics.TOP | Graphics.LEFT);
				TextRenderer.drawGameText(_g, "damage", 57, 4, Graphics.TOP | Graphics.LEFT);
				_g.setColor(255, 0, 0);
				// Bars are 50 pixels wide for a full 100 reading, so hull 70 draws 35 pixels.
				_g.fillRect(82, 3, hull / 2, 7);
				
				// The frame turns red below 35, the same level at which the warning banners are
				// raised.
				if(hull < 35)
				{
					_g.setColor(255, 0, 0);					
				}
				else
				{
					_g.setColor(255, 255, 255);										
				}
				_g.drawRect(82, 3, 50, 7);
				
				TextRenderer.drawGameText(_g, "power", 57, 14, Graphics.TOP | Graphics.LEFT);

				_g.setColor(0, 255, 60);
				_g.fillRect(82, 13, power / 2, 7);
		
				if(power < 35)
				{
					_g.setColor(255, 0, 0);					
				}
				else
				{
					_g.setColor(255, 255, 255);										
				}
				_g.drawRect(82, 13, 50, 7);

				// One icon per spare ship, up to three; with 0 spares no icon is drawn.
				if(lives == 3)
				{
					_g.drawImage(shipImage, 42, 21, Graphics.TOP | Graphics.LEFT);
					_g.drawImage(shipImage, 52, 21, Graphics.TOP | Graphics.LEFT);
					_g.drawImage(shipImage, 62, 21, Graphics.TOP | Graphics.LEFT);
				}
				else if(lives == 2)
				{
					_g.drawImage(shipImage, 42, 21, Graphics.TOP | Graphics.LEFT);
					_g.drawImage(shipImage, 52, 21, Graphics.TOP | Graphics.LEFT);								
				}	
				else if(lives == 1)
				{
					_g.drawImage(shipImage, 42, 21, Graphics.TOP | Graphics.LEFT);								
				}	

				// Minimap at the top right scales the world by 1/10 from (156, 1). A ship at (240,
				// 120) plots at (180, 13). The dot is hidden while the ship is left of or above
				// the world, as at the start position x -40.
				if(shipX > 0 && shipY > 0)
				{
					_g.setColor(246, 255, 0);				
					_g.fillRect(156+(shipX/10), 1+(shipY/10), 2, 2);
				}
				
				// Warnings 1 and 2 show their banner until tick turns the value into 3 after 50
				// ticks.
				if(warning == 1)
				{
					_g.drawImage(warningImage, 42, 113, Graphics.TOP | Graphics.LEFT);
					TextRenderer.drawText(_g, "Warning You are", 120, 120, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.pinkFontImage);
					TextRenderer.drawText(_g, "running low on fuel", 120, 130, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.pinkFontImage);
				}
                else if(warning == 2)
                {
					_g.drawImage(warningImage, 42, 113, Graphics.TOP | Graphics.LEFT);
					TextRenderer.drawText(_g, "Warning Damage", 120, 120, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.pinkFontImage);
					TextRenderer.drawText(_g, "has become critical", 120, 130, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.pinkFontImage);                   
                }
			}    
		}

        /**
         * Draws object index at its world position minus the camera. Astronauts and refills still
         * in play also get a minimap dot: red for astronauts, green for refills.
         */
        private void drawObject(Graphics g, int index)
        {
            switch(objType[index])        
            {
                case 1:
                    // Only these indices animate, cycling rock1, 4, 5, 6, 7, 8 and back in bands
                    // of 10 scrollPos steps; other type 1 rocks stay on rock1. Indices 0, 1, 3 and
                    // 4 are type 1 in stage 0, and 18 and 37 in stage 1.
                    if(index == 4 || index == 1 || index == 3 || index == 0 || index == 18 || index == 37)
                    {
                        if(scrollPos >= 0 && scrollPos < 10)
                            g.drawImage(rock1, objX[index]-camX, objY[index]-camY, Graphics.LEFT | Graphics.TOP);
                        else if(scrollPos >= 10 && scrollPos < 20)
                            g.drawImage(rock4, objX[index]-camX, objY[index]-camY, Graphics.LEFT | Graphics.TOP);
                        else if(scrollPos >= 20 && scrollPos < 30)
                            g.drawImage(rock5, objX[index]-camX, objY[index]-camY, Graphics.LEFT | Graphics.TOP);
                        else if(scrollPos >= 30 && scrollPos < 40)
                            g.drawImage(rock6, objX[index]-camX, objY[index]-camY, Graphics.LEFT | Graphics.TOP);
                        else if(scrollPos >= 40 && scrollPos < 50)
                            g.drawImage(rock7, objX[index]-camX, objY[index]-camY, Graphics.LEFT | Graphics.TOP);
                        else if(scrollPos >= 50 && scrollPos < 60)
                            g.drawImage(rock8, objX[index]-camX, objY[index]-camY, Graphics.LEFT | Graphics.TOP);
                        else if(scrollPos >= 60 && scrollPos < 70)
                            g.drawImage(rock7, objX[index]-camX, objY[index]-camY, Graphics.LEFT | Graphics.TOP);
                        else if(scrollPos >= 70 && scrollPos < 80)
                            g.drawImage(rock6, objX[index]-camX, objY[index]-camY, Graphics.LEFT | Graphics.TOP);
                        else if(scrollPos >= 80 && scrollPos < 90)
                            g.drawImage(rock5, objX[index]-camX, objY[index]-camY, Graphics.LEFT | Graphics.TOP);
                        else if(scrollPos >= 90 && scrollPos < 100)
                            g.drawImage(rock4, objX[index]-camX, objY[index]-camY, Graphics.LEFT | Graphics.TOP);		
                        else if(scrollPos >= 100 && scrollPos < 110)
                            g.drawImage(rock1, objX[index]-camX, objY[index]-camY, Graphics.LEFT | Graphics.TOP);
                    }	
                    else
                    {
                        g.drawImage(rock1, objX[index]-camX, objY[index]-camY, Graphics.LEFT | Graphics.TOP);
                    }
                    break;
                case 2:
                    // At two powerTimer values, about one call in six shifts the rock by -7..7
                    // pixels in x. The change is stored, so rocks slowly wander. It runs inside
                    // paint, so the rate follows how often paint runs.
                    if(powerTimer == 14 || powerTimer == 32)
                    {
                        if(random.nextInt() % 6 == 0)
                        {
                            if(random.nextInt() % 2 == 0)
                            {
                            }                       
                            objX[index] += random.nextInt() % 8;
                        }
                    }
                    g.drawImage(rock2, objX[index]-camX, objY[index]-camY, Graphics.LEFT | Graphics.TOP);
                    break;   
                case 3:
                    // Smaller rocks drift the same way at four powerTimer values, with about one
                    // chance in eight and a shift of -9..9 pixels.
                    if(powerTimer == 4 || powerTimer == 23 || powerTimer == 40 || powerTimer == 31)
                    {
                        if(random.nextInt() % 8 == 0)
                        {
                           if(random.nextInt() % 2 == 0)
                            {
                            }                       
                            objX[index] += random.nextInt() % 10;
                        }
                    }
                    g.drawImage(rock3, objX[index]-camX, objY[index]-camY, Graphics.LEFT | Graphics.TOP);
                    break;
                case 4:
					g.drawImage(man1, objX[index]-camX, objY[index]-camY, Graphics.LEFT | Graphics.TOP);
					// -100 marks a collected object. Its image is still drawn, outside the visible
					// area, but it gets no minimap dot.
					if(objX[index] != -100)
					{
						g.setColor(255, 0, 0);
						g.fillRect(156+(objX[index]/10), 1+(objY[index]/10), 2, 2);
					}						
                    break;                    
                case 5:
					g.drawImage(man2, objX[index]-camX, objY[index]-camY, Graphics.LEFT | Graphics.TOP);
					if(objX[index] != -100)
					{
						g.setColor(255, 0, 0);
						g.fillRect(156+(objX[index]/10), 1+(objY[index]/10), 2, 2);
					}	
                    break; 
                case 6:
					g.drawImage(lifeImage, objX[index]-camX, objY[index]-camY, Graphics.LEFT | Graphics.TOP);
					if(objX[index] != -100)
					{
						g.setColor(0, 255, 60);
						g.fillRect(156+(objX[index]/10), 1+(objY[index]/10), 2, 2);
					}	
                    break;                 
                
                case 7:
                    g.drawImage(celestialBody1, objX[index]-camX, objY[index]-camY, Graphics.LEFT | Graphics.TOP);
                    break;                
                    
                case 8:
                    g.drawImage(celestialBody2, objX[index]-camX, objY[index]-camY, Graphics.LEFT | Graphics.TOP);
                    break;
                    
                case 9:
                    g.drawImage(celestialBody3, objX[index]-camX, objY[index]-camY, Graphics.LEFT | Graphics.TOP);
                    break;                               
            }                        
        }
        
        /**
         * Draws station frame which (bobOffset 0..18) at a per-frame offset that keeps the frames
         * aligned, plus the bay light. The light shows while hitTimer is in 0-4, 10-14 or 20-24,
         * so it blinks three times per 30-tick cycle.
         */
        private void drawSpace(Graphics g, int which)
        {
            switch(which)
            {
                case 0:
                    if((hitTimer >= 0 && hitTimer < 5) || (hitTimer >= 10 && hitTimer < 15) || (hitTimer >= 20 && hitTimer < 25))
					{
						g.drawImage(signalImage, dockX-camX - 1, dockY-camY + 31, Graphics.TOP | Graphics.LEFT);
					}
					g.drawImage(space1, dockX-camX, dockY-camY, Graphics.LEFT | Graphics.TOP);
                    break;              

                case 1:
                    if((hitTimer >= 0 && hitTimer < 5) || (hitTimer >= 10 && hitTimer < 15) || (hitTimer >= 20 && hitTimer < 25))
					{
						g.drawImage(signalImage, dockX-camX, dockY-camY + 36, Graphics.TOP | Graphics.LEFT);
					}
					g.drawImage(space2, dockX-camX, dockY-camY - 5, Graphics.LEFT | Graphics.TOP);
                    break;      

                case 2:
                    if((hitTimer >= 0 && hitTimer < 5) || (hitTimer >= 10 && hitTimer < 15) || (hitTimer >= 20 && hitTimer < 25))
					{
						g.drawImage(signalImage, dockX-camX, dockY-camY + 38, Graphics.TOP | Graphics.LEFT);
					}
					g.drawImage(space3, dockX-camX, dockY-camY - 9, Graphics.LEFT | Graphics.TOP);
                    break;                  
					
                case 3:
                    if((hitTimer >= 0 && hitTimer < 5) || (hitTimer >= 10 && hitTimer < 15) || (hitTimer >= 20 && hitTimer < 25))
					{
						g.drawImage(signalImage, dockX-camX + 2, dockY-camY + 41, Graphics.TOP | Graphics.LEFT);
					}
					g.drawImage(space4, dockX-camX, dockY-camY - 13, Graphics.LEFT | Graphics.TOP);
                    break;    
					
                case 4:
                    if((hitTimer >= 0 && hitTimer < 5) || (hitTimer >= 10 && hitTimer < 15) || (hitTimer >= 20 && hitTimer < 25))
					{
						g.drawImage(signalImage, dockX-camX + 3, dockY-camY + 44, Graphics.TOP | Graphics.LEFT);
					}
					g.drawImage(space5, dockX-camX, dockY-camY - 14, Graphics.LEFT | Graphics.TOP);
                    break;                      

                case 5:
                    if((hitTimer >= 0 && hitTimer < 5) || (hitTimer >= 10 && hitTimer < 15) || (hitTimer >= 20 && hitTimer < 25))
					{
						g.drawImage(signalImage, dockX-camX + 7, dockY-camY + 47, Graphics.TOP | Graphics.LEFT);
					}
					g.drawImage(space6, dockX-camX + 1, dockY-camY - 12, Graphics.LEFT | Graphics.TOP);
                    break;                      

                case 6:
                    if((hitTimer >= 0 && hitTimer < 5) || (hitTimer >= 10 && hitTimer < 15) || (hitTimer >= 20 && hitTimer < 25))
					{
						g.drawImage(signalImage, dockX-camX + 10, dockY-camY + 49, Graphics.TOP | Graphics.LEFT);
					}
					g.drawImage(space7, dockX-camX + 3, dockY-camY - 10, Graphics.LEFT | Graphics.TOP);
                    break;                                                                                               

                case 7:
                    if((hitTimer >= 0 && hitTimer < 5) || (hitTimer >= 10 && hitTimer < 15) || (hitTimer >= 20 && hitTimer < 25))
					{
						g.drawImage(signalImage, dockX-camX + 13, dockY-camY + 50, Graphics.TOP | Graphics.LEFT);
					}
					g.drawImage(space8, dockX-camX, dockY-camY - 8, Graphics.LEFT | Graphics.TOP);
                    break;                           

                case 8:
                    if((hitTimer >= 0 && hitTimer < 5) || (hitTimer >= 10 && hitTimer < 15) || (hitTimer >= 20 && hitTimer < 25))
					{
						g.drawImage(signalImage, dockX-camX + 19, dockY-camY + 52, Graphics.TOP | Graphics.LEFT);
					}
					g.drawImage(space9, dockX-camX - 4, dockY-camY - 3, Graphics.LEFT | Graphics.TOP);
                    break;                                             

                case 9:
                    if((hitTimer >= 0 && hitTimer < 5) || (hitTimer >= 10 && hitTimer < 15) || (hitTimer >= 20 && hitTimer < 25))
					{
						g.drawImage(signalImage, dockX-camX + 22, dockY-camY + 52, Graphics.TOP | Graphics.LEFT);
					}
					g.drawImage(space10, dockX-camX - 11, dockY-camY - 2, Graphics.LEFT | Graphics.TOP);
                    break;                                                         

                case 10:
                    if((hitTimer >= 0 && hitTimer < 5) || (hitTimer >= 10 && hitTimer < 15) || (hitTimer >= 20 && hitTimer < 25))
					{
						g.drawImage(signalImage, dockX-camX + 24, dockY-camY + 53, Graphics.TOP | Graphics.LEFT);
					}
					g.drawImage(space11, dockX-camX - 17, dockY-camY - 3, Graphics.LEFT | Graphics.TOP);
                    break;                                                                        

                case 11:
                    if((hitTimer >= 0 && hitTimer < 5) || (hitTimer >= 10 && hitTimer < 15) || (hitTimer >= 20 && hitTimer < 25))
					{
						g.drawImage(signalImage, dockX-camX + 28, dockY-camY + 51, Graphics.TOP | Graphics.LEFT);
					}
					g.drawImage(space12, dockX-camX - 20, dockY-camY - 8, Graphics.LEFT | Graphics.TOP);
                    break;                                                                               

                case 12:
                    if((hitTimer >= 0 && hitTimer < 5) || (hitTimer >= 10 && hitTimer < 15) || (hitTimer >= 20 && hitTimer < 25))
					{
						g.drawImage(signalImage, dockX-camX + 31, dockY-camY + 50, Graphics.TOP | Graphics.LEFT);
					}
					g.drawImage(space13, dockX-camX - 23, dockY-camY - 11, Graphics.LEFT | Graphics.TOP);
                    break;                                                                                      

                case 13:
                    if((hitTimer >= 0 && hitTimer < 5) || (hitTimer >= 10 && hitTimer < 15) || (hitTimer >= 20 && hitTimer < 25))
					{
						g.drawImage(signalImage, dockX-camX + 35, dockY-camY + 49, Graphics.TOP | Graphics.LEFT);
					}
					g.drawImage(space14, dockX-camX - 24, dockY-camY - 12, Graphics.LEFT | Graphics.TOP);
                    break;                                                                                             

                case 14:
                    if((hitTimer >= 0 && hitTimer < 5) || (hitTimer >= 10 && hitTimer < 15) || (hitTimer >= 20 && hitTimer < 25))
					{
						g.drawImage(signalImage, dockX-camX + 37, dockY-camY + 45, Graphics.TOP | Graphics.LEFT);
					}
					g.drawImage(space15, dockX-camX - 24, dockY-camY - 14, Graphics.LEFT | Graphics.TOP);
                    break;                                                                                            

                case 15:
                    if((hitTimer >= 0 && hitTimer < 5) || (hitTimer >= 10 && hitTimer < 15) || (hitTimer >= 20 && hitTimer < 25))
					{
						g.drawImage(signalImage, dockX-camX + 40, dockY-camY + 42, Graphics.TOP | Graphics.LEFT);
					}
					g.drawImage(space16, dockX-camX - 21, dockY-camY - 12, Graphics.LEFT | Graphics.TOP);
                    break;                                                                                                   

                case 16:
                    if((hitTimer >= 0 && hitTimer < 5) || (hitTimer >= 10 && hitTimer < 15) || (hitTimer >= 20 && hitTimer < 25))
					{
						g.drawImage(signalImage, dockX-camX + 44, dockY-camY + 39, Graphics.TOP | Graphics.LEFT);
					}
					g.drawImage(space17, dockX-camX - 19, dockY-camY - 10, Graphics.LEFT | Graphics.TOP);
                    break;                                                                                                  

                case 17:
                    if((hitTimer >= 0 && hitTimer < 5) || (hitTimer >= 10 && hitTimer < 15) || (hitTimer >= 20 && hitTimer < 25))
					{
						g.drawImage(signalImage, dockX-camX + 42, dockY-camY + 34, Graphics.TOP | Graphics.LEFT);
					}
					g.drawImage(space18, dockX-camX - 14, dockY-camY - 6, Graphics.LEFT | Graphics.TOP);
                    break;                                                                                     

                case 18:
                    if((hitTimer >= 0 && hitTimer < 5) || (hitTimer >= 10 && hitTimer < 15) || (hitTimer >= 20 && hitTimer < 25))
					{
						g.drawImage(signalImage, dockX-camX + 42, dockY-camY + 31, Graphics.TOP | Graphics.LEFT);
					}
					g.drawImage(space19, dockX-camX - 12, dockY-camY, Graphics.LEFT | Graphics.TOP);
                    break;                                                                                          
            }        
        }
        
        /**
         * Draws sprite airship(heading + 1) at the ship position. The thrust flame shows only
         * while thrustState is 1, at a per-heading offset so it trails the engine. In stage 2 a
         * light on the ship blinks in step with the station's.
         */
        private void drawShip(Graphics g, int heading)
        {
			switch(heading)
			{
				case 0:
					if(menuCanvas.stage == 2)
                    {
                        if ((hitTimer >= 0 && hitTimer < 5) || (hitTimer >= 10 && hitTimer < 15) || (hitTimer >= 20 && hitTimer < 25)) 
                        {
                            g.drawImage(signalImage, shipX - camX + 10, shipY - camY, Graphics.LEFT | Graphics.TOP);
                        }                        
                    }
                    if(thrustState == 1)
                    {
						g.drawImage(fireImage, shipX+8-camX, shipY+20-camY, Graphics.LEFT | Graphics.TOP);									
                    }                    
					g.drawImage(airship1, shipX-camX, shipY-camY, Graphics.LEFT | Graphics.TOP);
					break;

				case 1:
					if(menuCanvas.stage == 2)
                    {
                        if ((hitTimer >= 0 && hitTimer < 5) || (hitTimer >= 10 && hitTimer < 15) || (hitTimer >= 20 && hitTimer < 25)) 
                        {
                            g.drawImage(signalImage, shipX - camX + 17, shipY - camY - 1, Graphics.LEFT | Graphics.TOP);
                        }                        
                    }
                    if(thrustState == 1)
                    {
						g.drawImage(fireImage, shipX+6-camX, shipY+18-camY, Graphics.LEFT | Graphics.TOP);									
                    }                    
					g.drawImage(airship2, shipX-camX, shipY-camY, Graphics.LEFT | Graphics.TOP);
					break;
					
				case 2:
					if(menuCanvas.stage == 2)
                    {
                        if ((hitTimer >= 0 && hitTimer < 5) || (hitTimer >= 10 && hitTimer < 15) || (hitTimer >= 20 && hitTimer < 25)) 
                        {
                            g.drawImage(signalImage, shipX - camX + 20, shipY - camY - 1, Graphics.LEFT | Graphics.TOP);
                        }                        
                    }
                    if(thrustState == 1)
                    {
						g.drawImage(fireImage, shipX+4-camX, shipY+15-camY, Graphics.LEFT | Graphics.TOP);									
                    }                    
					g.drawImage(airship3, shipX-camX, shipY-camY, Graphics.LEFT | Graphics.TOP);
					break;	
					
				case 3:
					if(menuCanvas.stage == 2)
                    {
                        if ((hitTimer >= 0 && hitTimer < 5) || (hitTimer >= 10 && hitTimer < 15) || (hitTimer >= 20 && hitTimer < 25)) 
                        {
                            g.drawImage(signalImage, shipX - camX + 21, shipY - camY + 1, Graphics.LEFT | Graphics.TOP);
                        }                        
                    }
                    if(thrustState == 1)
                    {
						g.drawImage(fireImage, shipX-1-camX, shipY+11-camY, Graphics.LEFT | Graphics.TOP);									
                    }                    
					g.drawImage(airship4, shipX-camX, shipY-camY, Graphics.LEFT | Graphics.TOP);
					break;		

				case 4:
					if(menuCanvas.stage == 2)
                    {
                        if ((hitTimer >= 0 && hitTimer < 5) || (hitTimer >= 10 && hitTimer < 15) || (hitTimer >= 20 && hitTimer < 25)) 
                        {
                            g.drawImage(signalImage, shipX - camX + 21, shipY - camY + 9, Graphics.LEFT | Graphics.TOP);
                        }                        
                    }
                    if(thrustState == 1)
                    {
						g.drawImage(fireImage, shipX-4-camX, shipY+8-camY, Graphics.LEFT | Graphics.TOP);									
                    }                    
					g.drawImage(airship5, shipX-camX, shipY-camY, Graphics.LEFT | Graphics.TOP);
					break;

				case 5:
					if(menuCanvas.stage == 2)
                    {
                        if ((hitTimer >= 0 && hitTimer < 5) || (hitTimer >= 10 && hitTimer < 15) || (hitTimer >= 20 && hitTimer < 25)) 
                        {
                            g.drawImage(signalImage, shipX - camX + 21, shipY - camY + 18, Graphics.LEFT | Graphics.TOP);
                        }                        
                    }
                    if(thrustState == 1)
                    {
						g.drawImage(fireImage, shipX-2-camX, shipY+6-camY, Graphics.LEFT | Graphics.TOP);									
                    }                    
					g.drawImage(airship6, shipX-camX, shipY-camY, Graphics.LEFT | Graphics.TOP);
					break;		

				case 6:
					if(menuCanvas.stage == 2)
                    {
                        if ((hitTimer >= 0 && hitTimer < 5) || (hitTimer >= 10 && hitTimer < 15) || (hitTimer >= 20 && hitTimer < 25)) 
                        {
                            g.drawImage(signalImage, shipX - camX + 18, shipY - camY + 20, Graphics.LEFT | Graphics.TOP);
                        }                        
                    }
                    if(thrustState == 1)
                    {
						g.drawImage(fireImage, shipX+2-camX, shipY+1-camY, Graphics.LEFT | Graphics.TOP);									
                    }                    
					g.drawImage(airship7, shipX-camX, shipY-camY, Graphics.LEFT | Graphics.TOP);
					break;	

				case 7:
					if(menuCanvas.stage == 2)
                    {
                        if ((hitTimer >= 0 && hitTimer < 5) || (hitTimer >= 10 && hitTimer < 15) || (hitTimer >= 20 && hitTimer < 25)) 
                        {
                            g.drawImage(signalImage, shipX - camX + 17, shipY - camY + 22, Graphics.LEFT | Graphics.TOP);
                        }                        
                    }
                    if(thrustState == 1)
                    {
						g.drawImage(fireImage, shipX+7-camX, shipY-2-camY, Graphics.LEFT | Graphics.TOP);									
                    }                    
					g.drawImage(airship8, shipX-camX, shipY-camY, Graphics.LEFT | Graphics.TOP);
					break;	
					
				case 8:
					if(menuCanvas.stage == 2)
                    {
                        if ((hitTimer >= 0 && hitTimer < 5) || (hitTimer >= 10 && hitTimer < 15) || (hitTimer >= 20 && hitTimer < 25)) 
                        {
                            g.drawImage(signalImage, shipX - camX + 10, shipY - camY + 22, Graphics.LEFT | Graphics.TOP);
                        }                        
                    }
                    if(thrustState == 1)
                    {
						g.drawImage(fireImage, shipX+8-camX, shipY-5-camY, Graphics.LEFT | Graphics.TOP);									
                    }                    
					g.drawImage(airship9, shipX-camX, shipY-camY, Graphics.LEFT | Graphics.TOP);
					break;	

				case 9:
					if(menuCanvas.stage == 2)
                    {
                        if ((hitTimer >= 0 && hitTimer < 5) || (hitTimer >= 10 && hitTimer < 15) || (hitTimer >= 20 && hitTimer < 25)) 
                        {
                            g.drawImage(signalImage, shipX - camX + 2, shipY - camY + 22, Graphics.LEFT | Graphics.TOP);
                        }                        
                    }
                    if(thrustState == 1)
                    {
						g.drawImage(fireImage, shipX+10-camX, shipY-3-camY, Graphics.LEFT | Graphics.TOP);									
                    }                    
					g.drawImage(airship10, shipX-camX, shipY-camY, Graphics.LEFT | Graphics.TOP);
					break;	

				case 10:
					if(menuCanvas.stage == 2)
                    {
                        if ((hitTimer >= 0 && hitTimer < 5) || (hitTimer >= 10 && hitTimer < 15) || (hitTimer >= 20 && hitTimer < 25)) 
                        {
                            g.drawImage(signalImage, shipX - camX, shipY - camY + 20, Graphics.LEFT | Graphics.TOP);
                        }                        
                    }
                    if(thrustState == 1)
                    {
						g.drawImage(fireImage, shipX+14-camX, shipY+1-camY, Graphics.LEFT | Graphics.TOP);									
                    }                    
					g.drawImage(airship11, shipX-camX, shipY-camY, Graphics.LEFT | Graphics.TOP);
					break;	

				case 11:
					if(menuCanvas.stage == 2)
                    {
                        if ((hitTimer >= 0 && hitTimer < 5) || (hitTimer >= 10 && hitTimer < 15) || (hitTimer >= 20 && hitTimer < 25)) 
                        {
                            g.drawImage(signalImage, shipX - camX - 1, shipY - camY + 19, Graphics.LEFT | Graphics.TOP);
                        }                        
                    }
                    if(thrustState == 1)
                    {
						g.drawImage(fireImage, shipX+17-camX, shipY+4-camY, Graphics.LEFT | Graphics.TOP);									
                    }                    
					g.drawImage(airship12, shipX-camX, shipY-camY, Graphics.LEFT | Graphics.TOP);
					break;	

				case 12:
					if(menuCanvas.stage == 2)
                    {
                        if ((hitTimer >= 0 && hitTimer < 5) || (hitTimer >= 10 && hitTimer < 15) || (hitTimer >= 20 && hitTimer < 25)) 
                        {
                            g.drawImage(signalImage, shipX - camX - 1, shipY - camY + 10, Graphics.LEFT | Graphics.TOP);
                        }                        
                    }
                    if(thrustState == 1)
                    {
						g.drawImage(fireImage, shipX+20-camX, shipY+8-camY, Graphics.LEFT | Graphics.TOP);									
                    }                    
					g.drawImage(airship13, shipX-camX, shipY-camY, Graphics.LEFT | Graphics.TOP);
					break;	
					
				case 13:
					if(menuCanvas.stage == 2)
                    {
                        if ((hitTimer >= 0 && hitTimer < 5) || (hitTimer >= 10 && hitTimer < 15) || (hitTimer >= 20 && hitTimer < 25)) 
                        {
                            g.drawImage(signalImage, shipX - camX - 1, shipY - camY + 2, Graphics.LEFT | Graphics.TOP);
                        }                        
                    }
                    if(thrustState == 1)
                    {
						g.drawImage(fireImage, shipX+16-camX, shipY+11-camY, Graphics.LEFT | Graphics.TOP);									
                    }                    
					g.drawImage(airship14, shipX-camX, shipY-camY, Graphics.LEFT | Graphics.TOP);
					break;		

				case 14:
					if(menuCanvas.stage == 2)
                    {
                        if ((hitTimer >= 0 && hitTimer < 5) || (hitTimer >= 10 && hitTimer < 15) || (hitTimer >= 20 && hitTimer < 25)) 
                        {
                            g.drawImage(signalImage, shipX - camX + 1, shipY - camY + 1, Graphics.LEFT | Graphics.TOP);
                        }                        
                    }
                    if(thrustState == 1)
                    {
						g.drawImage(fireImage, shipX+14-camX, shipY+15-camY, Graphics.LEFT | Graphics.TOP);									
                    }                    
					g.drawImage(airship15, shipX-camX, shipY-camY, Graphics.LEFT | Graphics.TOP);
					break;		

				case 15:
					if(menuCanvas.stage == 2)
                    {
                        if ((hitTimer >= 0 && hitTimer < 5) || (hitTimer >= 10 && hitTimer < 15) || (hitTimer >= 20 && hitTimer < 25)) 
                        {
                            g.drawImage(signalImage, shipX - camX + 3, shipY - camY, Graphics.LEFT | Graphics.TOP);
                        }                        
                    }
                    if(thrustState == 1)
                    {
						g.drawImage(fireImage, shipX+10-camX, shipY+18-camY, Graphics.LEFT | Graphics.TOP);									
                    }                    
					g.drawImage(airship16, shipX-camX, shipY-camY, Graphics.LEFT | Graphics.TOP);
					break;					
			}        
        }
        
        /**
         * Applies a collision with object index, or with the station body when index is -1. Damage
         * reverses travel, pickups change meters or the rescue count, and celestial bodies switch
         * on their pull.
         */
        private void hit(int index)
        {
            if(index == -1)
            {
                // Adding 8 modulo 16 reverses the direction: 3 becomes 11 and 11 becomes 3.
                switch(motion)
                {
                    case 0:
                        motion = 8;
                        break;

                    case 1:
                        motion = 9;
                        break;

                    case 2:
                        motion = 10;
                        break;

                    case 3:
                        motion = 11;
                        break;

                    case 4:
                        motion = 12;
                        break;

                    case 5:
                        motion = 13;
                        break;

                    case 6:
                        motion = 14;
                        break;

                    case 7:
                        motion = 15;
                        break;

                    case 8:
                        motion = 0;
                        break;

                    case 9:
                        motion = 1;
                        break;

                    case 10:
                        motion = 2;
                        break;

                    case 11:
                        motion = 3;
                        break;

                    case 12:
                        motion = 4;
                        break;

                    case 13:
                        motion = 5;
                        break;

                    case 14:
                        motion = 6;
                        break;

                    case 15:
                        motion = 7;
                        break;
                }
                hitFlash = true;
                hitTimer = 0;
                // deduct from ship's hull
                hull = hull - 5;
    
                // hull starts at 100 and falls by 5, so the 13th hit lands exactly on 35 and
                // raises the damage warning; the 20th reaches 0 and destroys the ship.
                if(hull == 35)
                {
                    warning = 2;
                }
    
                if(hull < 0)
                {
                    hull = 0;
                }
    
                if(hull == 0)
                {
                    destroyed = true;
                }                  
            }
            else
            {
				switch(objType[index])
				{
					case 1:
					case 2:
					case 3:                
                        // Same reversal and damage as a station hit, for every rock size; the size
                        // only matters for the overlap box in checkObjects.
                        switch(motion)
                        {
                            case 0:
                                motion = 8;
                                break;

                            case 1:
                                motion = 9;
                                break;

                            case 2:
                                motion = 10;
                                break;

                            case 3:
                                motion = 11;
                                break;

                            case 4:
                                motion = 12;
                                break;

                            case 5:
                                motion = 13;
                                break;

                            case 6:
                                motion = 14;
                                break;

                            case 7:
                                motion = 15;
                                break;

                            case 8:
                                motion = 0;
                                break;

                            case 9:
                                motion = 1;
                                break;

                            case 10:
                                motion = 2;
                                break;

                            case 11:
                                motion = 3;
                                break;

                            case 12:
                                motion = 4;
                                break;

                            case 13:
                                motion = 5;
                                break;

                            case 14:
                                motion = 6;
                                break;

                            case 15:
                                motion = 7;
                                break;
                        }
                        hitFlash = true;
                        hitTimer = 0;
                        // deduct from ship's hull
                        hull = hull - 5;
                        
                        if(hull == 35)
                        {
                            warning = 2;
                        }
                        
                        if(hull < 0)
                        {
                            hull = 0;
                        }
                        
                        if(hull == 0)
                        {
                            destroyed = true;
                        }
                        break;

					case 4:
					case 5:
						// Parks the astronaut off-world so it cannot be collected twice and loses
						// its minimap dot.
						objX[index] = -100;
						objY[index] = -100;
						rescued++;						
						// Stage 0 clears with the sixth astronaut and stage 1 with the seventh,
						// matching the astronaut counts that reset builds for those stages.
						if(menuCanvas.stage == 0 && rescued == 6)
						{
							stageCleared = true; 
						}
                        else if(menuCanvas.stage == 1 && rescued == 7)
						{
							stageCleared = true;
						}												
						break;
						
					// A refill restores full power and clears any warning, including a damage
					// warning.
					case 6:
						objX[index] = -100;
						objY[index] = -100;
						power = 100;
						warning = 0;
						break;
                        
					case 7:
                        // Contact with a celestial body starts its pull unless the ship is at top
                        // speed; at speed 6 it passes without effect.
                        if(speed != 6)
                            moveMode = 0;
                        else
                            return;
                        break;
                        
					case 8:   
                        if(speed != 6)
                            moveMode = 1;
                        else
                            return;
						break;

					case 9:
                        if(speed != 6)
                            moveMode = 2;
                        else
                            return;  
						break;
				}                
            }
        }
        
        /**
         * Stage 2 only. For station frames with a docking window, a point at the ship's nose
         * inside that small window while the heading matches clears the stage. The ship is then
         * tested against that frame's body box, and a hit costs hull and reverses motion. The
         * window and required heading turn with the station: frame 0 wants heading 4, frame 9
         * heading 0, frame 18 heading 12.
         */
        private void checkShipHits()
        {
            switch(bobOffset)
            {
                case 0:
                    // With the station at (200, 120), frame 0 needs shipX + 24 within 201..205 and
                    // shipY + 12 within 151..158 while heading is 4.
                    if(shipX + 24 >= dockX + 1 && shipX + 24 <= dockX + 5 && shipY + 12 >= dockY + 31 && shipY + 12 <= dockY + 38 && heading == 4)
                    {
                        stageCleared = true;
                    }                    
                    
                    if(overlaps(dockX + 11, dockY + 16, 45, 37) == false)
                        return;                    
                    break;

                case 1:
                    if(overlaps(dockX + 10, dockY + 15, 45, 37) == false)
                        return;                    
                    break;
                    
                case 2:
                    if(overlaps(dockX + 6, dockY + 14, 45, 37) == false)
                        return;                    
                    break;
                    
                case 3:
                    if(shipX + 23 >= dockX + 4 && shipX + 23 <= dockX + 8 && shipY + 4 >= dockY + 41 && shipY + 4 <= dockY + 45 && heading == 3)
                    {
                        stageCleared = true;
                    }                                        
                    
                    if(overlaps(dockX + 10, dockY + 9, 45, 37) == false)
                        return;                    
                    break;
                    
                case 4:
                    if(overlaps(dockX + 13, dockY + 2, 45, 37) == false)
                        return;                    
                    break;

                case 5:
                    if(shipX + 22 >= dockX + 8 && shipX + 22 <= dockX + 13 && shipY + 3 >= dockY + 47 && shipY + 3 <= dockY + 52 && heading == 2)
                    {
                        stageCleared = true;
                    }                                        
                   
                    if(overlaps(dockX + 14, dockY + 2, 45, 37) == false)
                        return;                    
                    break;
                    
                case 6:
                    if(overlaps(dockX + 12, dockY + 1, 37, 45) == false)
                        return;                    
                    break;
                    
                case 7:
                    if(shipX + 19 >= dockX + 13 && shipX + 19 <= dockX + 19 && shipY + 1 >= dockY + 50 && shipY + 1 <= dockY + 54 && heading == 1)
                    {
                        stageCleared = true;
                    }                                        
                  
                    if(overlaps(dockX + 12, dockY + 3, 37, 45) == false)
                        return;                    
                    break;

                case 8:
                    if(overlaps(dockX + 9, dockY + 2, 37, 45) == false)
                        return;                    
                    break;

                case 9:
                    if(shipX + 12 >= dockX + 21 && shipX + 12 <= dockX + 27 && shipY + 1 >= dockY + 52 && shipY + 1 <= dockY + 57 && heading == 0)
                    {
                        stageCleared = true;
                    }                                        
                 
                    if(overlaps(dockX + 6, dockY + 3, 37, 45) == false)
                        return;                    
                    break;
                    
                case 10:
                    if(overlaps(dockX + 3, dockY + 2, 37, 45) == false)
                        return;                    
                    break;
                    
                case 11:
                    if(shipX + 5 >= dockX + 28 && shipX + 5 <= dockX + 33 && shipY + 2 >= dockY + 51 && shipY + 2 <= dockY + 55 && heading == 15)
                    {
                        stageCleared = true;
                    }                                        
    
                    if(overlaps(dockX - 2, dockY + 2, 37, 45) == false)
                        return;                    
                    break;                    

                case 12:
                    if(overlaps(dockX - 2, dockY + 2, 37, 45) == false)
                        return;                    
                    break;

                case 13:
                    if(shipX + 3 >= dockX + 34 && shipX + 3 <= dockX + 39 && shipY + 3 >= dockY + 48 && shipY + 3 <= dockY + 53 && heading == 14)
                    {
                        stageCleared = true;
                    }                                        
                   
                    if(overlaps(dockX - 4, dockY + 4, 37, 45) == false)
                        return;                    
                    break;
                    
                case 14:
                    if(overlaps(dockX - 3, dockY + 3, 37, 45) == false)
                        return;                    
                    break;
                    
                case 15:
                    if(shipX + 1 >= dockX + 40 && shipX + 1 <= dockX + 44 && shipY + 4 >= dockY + 42 && shipY + 4 <= dockY + 47 && heading == 13)
                    {
                        stageCleared = true;
                    }                                        
                    
                    if(overlaps(dockX - 8, dockY + 9, 45, 37) == false)
                        return;                    
                    break;
                    
                case 16:
                    if(overlaps(dockX - 7, dockY + 11, 45, 37) == false)
                        return;                    
                    break;

                case 17:
                    if(overlaps(dockX - 9, dockY + 14, 45, 37) == false)
                        return;                    
                    break;
                    
                case 18:
                    if(shipX + 1 >= dockX + 42 && shipX + 1 <= dockX + 45 && shipY + 13 >= dockY + 31 && shipY + 13 <= dockY + 38 && heading == 12)
                    {
                       stageCleared = true;
                    }    
                    
                    if(overlaps(dockX - 8, dockY + 17, 45, 37) == false)
                        return;                    
                    break;                    
                    
                default:
                    return;
            }    
            // Reached only when the frame's body box overlaps the ship; every non-overlap case
            // returns above.
            hit(-1);        
        }
        
        /**
         * Tests five points of the ship sprite for the current heading against the box x..x+w by
         * y..y+h, edges included, and returns true at the first point inside. The point sets
         * differ per heading because the sprite turns; a heading outside 0..15 gives false.
         */
        private boolean overlaps(int x, int y, int w, int h)
        {
            if(heading == 0)
            {
                if(shipX + 12 >= x && shipX + 12 <= x+w && shipY + 1 >= y && shipY + 1 <= y+h)
                {
                    return true;
                }
                
                if(shipX + 10 >= x && shipX + 10 <= x+w && shipY + 12 >= y && shipY + 12 <= y+h)
                {
                    return true;
                }              
                
                if(shipX + 15 >= x && shipX + 15 <= x+w && shipY + 12 >= y && shipY + 12 <= y+h)
                {
                    return true;
                }                               
                
                if(shipX + 1 >= x && shipX + 1 <= x+w && shipY + 22 >= y && shipY + 22 <= y+h)
                {
                    return true;
                }                
                
                if(shipX + 20 >= x && shipX + 20 <= x+w && shipY + 22 >= y && shipY + 22 <= y+h)
                {
                    return true;
                }                
            }            
            
            else if(heading == 1)
            {
                if(shipX + 19 >= x && shipX + 19 <= x+w && shipY + 1 >= y && shipY + 1 <= y+h)
                {
                    return true;
                }                 
                
                if(shipX + 6 >= x && shipX + 6 <= x+w && shipY + 17 >= y && shipY + 17 <= y+h)
                {
                    return true;
                }        
                
                if(shipX + 14 >= x && shipX + 14 <= x+w && shipY + 10 >= y && shipY + 10 <= y+h)
                {
                    return true;
                } 
                
                if(shipX + 18 >= x && shipX + 18 <= x+w && shipY + 11 >= y && shipY + 11 <= y+h)
                {
                    return true;
                }                                                        
                
                if(shipX + 20 >= x && shipX + 20 <= x+w && shipY + 22 >= y && shipY + 22 <= y+h)
                {
                    return true;
                }                                                                                
            }             
            
            else if(heading == 2)
            {
                if(shipX + 22 >= x && shipX + 22 <= x+w && shipY + 3 >= y && shipY + 3 <= y+h)
                {
                    return true;
                } 
                
                if(shipX + 5 >= x && shipX + 5 <= x+w && shipY + 13 >= y && shipY + 13 <= y+h)
                {
                    return true;
                }
                
                if(shipX + 15 >= x && shipX + 15 <= x+w && shipY + 8 >= y && shipY + 8 <= y+h)
                {
                    return true;
                }
                
                if(shipX + 17 >= x && shipX + 17 <= x+w && shipY + 11 >= y && shipY + 11 <= y+h)
                {
                    return true;
                }
                
                if(shipX + 15 >= x && shipX + 15 <= x+w && shipY + 22 >= y && shipY + 22 <= y+h)
                {
                    return true;
                }                                
            }            
            
            else if(heading == 3)
            {
                if(shipX + 23 >= x && shipX + 23 <= x+w && shipY + 4 >= y && shipY + 4 <= y+h)
                {
                    return true;
                }                                 
                
                if(shipX + 3 >= x && shipX + 3 <= x+w && shipY + 8 >= y && shipY + 8 <= y+h)
                {
                    return true;
                }                
                
                if(shipX + 9 >= x && shipX + 9 <= x+w && shipY + 21 >= y && shipY + 21 <= y+h)
                {
                    return true;
                }                 
                
                if(shipX + 14 >= x && shipX + 14 <= x+w && shipY + 8 >= y && shipY + 8 <= y+h)
                {
                    return true;
                }                                  
                
                if(shipX + 16 >= x && shipX + 16 <= x+w && shipY + 11 >= y && shipY + 11 <= y+h)
                {
                    return true;
                }                                                                 
            }	

            else if(heading == 4)
            {
                if(shipX + 24 >= x && shipX + 24 <= x+w && shipY + 12 >= y && shipY + 12 <= y+h)
                {
                    return true;
                } 
                
                if(shipX + 3 >= x && shipX + 3 <= x+w && shipY + 5 >= y && shipY + 5 <= y+h)
                {
                    return true;
                }        
                
                if(shipX + 3 >= x && shipX + 3 <= x+w && shipY + 20 >= y && shipY + 20 <= y+h)
                {
                    return true;
                }  
                
                if(shipX + 14 >= x && shipX + 14 <= x+w && shipY + 10 >= y && shipY + 10 <= y+h)
                {
                    return true;
                }                                         
                
                if(shipX + 14 >= x && shipX + 14 <= x+w && shipY + 15 >= y && shipY + 15 <= y+h)
                {
                    return true;
                }                                                         
            }      
            
            else if(heading == 5)
            {
                if(shipX + 23 >= x && shipX + 23 <= x+w && shipY + 21 >= y && shipY + 21 <= y+h)
                {
                    return true;
                }   
                
                if(shipX + 16 >= x && shipX + 16 <= x+w && shipY + 15 >= y && shipY + 15 <= y+h)
                {
                    return true;
                }         
                
                if(shipX + 14 >= x && shipX + 14 <= x+w && shipY + 18 >= y && shipY + 18 <= y+h)
                {
                    return true;
                }  
                
                if(shipX + 9 >= x && shipX + 9 <= x+w && shipY + 5 >= y && shipY + 5 <= y+h)
                {
                    return true;
                }  
                
                if(shipX + 2 >= x && shipX + 2 <= x+w && shipY + 17 >= y && shipY + 17 <= y+h)
                {
                    return true;
                }                                                
            }    
            
            else if(heading == 6)
            {
                if(shipX + 21 >= x && shipX + 21 <= x+w && shipY + 23 >= y && shipY + 23 <= y+h)
                {
                    return true;
                }    
                
                if(shipX + 18 >= x && shipX + 18 <= x+w && shipY + 16 >= y && shipY + 16 <= y+h)
                {
                    return true;
                }   
                
                if(shipX + 14 >= x && shipX + 14 <= x+w && shipY + 18 >= y && shipY + 18 <= y+h)
                {
                    return true;
                }           
                
                if(shipX + 14 >= x && shipX + 14 <= x+w && shipY + 4 >= y && shipY + 4 <= y+h)
                {
                    return true;
                } 
                
                if(shipX + 4 >= x && shipX + 4 <= x+w && shipY + 13 >= y && shipY + 13 <= y+h)
                {
                    return true;
                } 
                
                
            }                
            
            else if(heading == 7)
            {
                if(shipX + 19 >= x && shipX + 19 <= x+w && shipY + 23 >= y && shipY + 23 <= y+h)
                {
                    return true;
                }     
                
                if(shipX + 5 >= x && shipX + 5 <= x+w && shipY + 8 >= y && shipY + 8 <= y+h)
                {
                    return true;
                }              
                
                if(shipX + 19 >= x && shipX + 19 <= x+w && shipY + 3 >= y && shipY + 3 <= y+h)
                {
                    return true;
                }                 
                
                if(shipX + 15 >= x && shipX + 15 <= x+w && shipY + 16 >= y && shipY + 16 <= y+h)
                {
                    return true;
                }        
                
                if(shipX + 18 >= x && shipX + 18 <= x+w && shipY + 14 >= y && shipY + 14 <= y+h)
                {
                    return true;
                }                 
                
            }     
            
            else if(heading == 8)
            {
                if(shipX + 13 >= x && shipX + 13 <= x+w && shipY + 24 >= y && shipY + 24 <= y+h)
                {
                    return true;
                }             
                
                if(shipX + 5 >= x && shipX + 5 <= x+w && shipY + 4 >= y && shipY + 4 <= y+h)
                {
                    return true;
                }            
                
                if(shipX + 20 >= x && shipX + 20 <= x+w && shipY + 4 >= y && shipY + 4 <= y+h)
                {
                    return true;
                }                
                
                if(shipX + 10 >= x && shipX + 10 <= x+w && shipY + 14 >= y && shipY + 14 <= y+h)
                {
                    return true;
                }                
                
                if(shipX + 15 >= x && shipX + 15 <= x+w && shipY + 14 >= y && shipY + 14 <= y+h)
                {
                    return true;
                }  
            }    
            
            else if(heading == 9)
            {
                if(shipX + 5 >= x && shipX + 5 <= x+w && shipY + 24 >= y && shipY + 24 <= y+h)
                {
                    return true;
                }              
                
                if(shipX + 5 >= x && shipX + 5 <= x+w && shipY + 3 >= y && shipY + 3 <= y+h)
                {
                    return true;
                }                   
                
                if(shipX + 19 >= x && shipX + 19 <= x+w && shipY + 8 >= y && shipY + 8 <= y+h)
                {
                    return true;
                }                 
                
                if(shipX + 7 >= x && shipX + 7 <= x+w && shipY + 15 >= y && shipY + 15 <= y+h)
                {
                    return true;
                }         
                
                if(shipX + 11 >= x && shipX + 11 <= x+w && shipY + 16 >= y && shipY + 16 <= y+h)
                {
                    return true;
                }                                 
            }        

            else if(heading == 10)
            {
                if(shipX + 4 >= x && shipX + 4 <= x+w && shipY + 23 >= y && shipY + 23 <= y+h)
                {
                    return true;
                }            
                
                if(shipX + 8 >= x && shipX + 8 <= x+w && shipY + 16 >= y && shipY + 16 <= y+h)
                {
                    return true;
                }              
                
                if(shipX + 10 >= x && shipX + 10 <= x+w && shipY + 18 >= y && shipY + 18 <= y+h)
                {
                    return true;
                }              
                
                if(shipX + 10 >= x && shipX + 10 <= x+w && shipY + 4 >= y && shipY + 4 <= y+h)
                {
                    return true;
                }                

                if(shipX + 21 >= x && shipX + 21 <= x+w && shipY + 13 >= y && shipY + 13 <= y+h)
                {
                    return true;
                }                                
            }  
            
            else if(heading == 11)
            {
                if(shipX + 1 >= x && shipX + 1 <= x+w && shipY + 22 >= y && shipY + 22 <= y+h)
                {
                    return true;
                }           
                
                if(shipX + 8 >= x && shipX + 8 <= x+w && shipY + 15 >= y && shipY + 15 <= y+h)
                {
                    return true;
                }         
                
                if(shipX + 9 >= x && shipX + 9 <= x+w && shipY + 19 >= y && shipY + 19 <= y+h)
                {
                    return true;
                }        
                
                if(shipX + 14 >= x && shipX + 14 <= x+w && shipY + 5 >= y && shipY + 5 <= y+h)
                {
                    return true;
                }          
                
                if(shipX + 21 >= x && shipX + 21 <= x+w && shipY + 18 >= y && shipY + 18 <= y+h)
                {
                    return true;
                }                                        
            }     
            
            else if(heading == 12)
            {
                if(shipX + 1 >= x && shipX + 1 <= x+w && shipY + 13 >= y && shipY + 13 <= y+h)
                {
                    return true;
                }                 
                
                if(shipX + 10 >= x && shipX + 10 <= x+w && shipY + 10 >= y && shipY + 10 <= y+h)
                {
                    return true;
                }           
                
                if(shipX + 10 >= x && shipX + 10 <= x+w && shipY + 15 >= y && shipY + 15 <= y+h)
                {
                    return true;
                }         
                
                if(shipX + 21 >= x && shipX + 21 <= x+w && shipY + 5 >= y && shipY + 5 <= y+h)
                {
                    return true;
                }         
                
                if(shipX + 13 >= x && shipX + 13 <= x+w && shipY + 20 >= y && shipY + 20 <= y+h)
                {
                    return true;
                }                                              
            }    
            
            else if(heading == 13)
            {
                if(shipX + 1 >= x && shipX + 1 <= x+w && shipY + 4 >= y && shipY + 4 <= y+h)
                {
                    return true;
                }             
                
                if(shipX + 10 >= x && shipX + 10 <= x+w && shipY + 18 >= y && shipY + 18 <= y+h)
                {
                    return true;
                }             
                
                if(shipX + 21 >= x && shipX + 21 <= x+w && shipY + 18 >= y && shipY + 18 <= y+h)
                {
                    return true;
                }                   
                
                if(shipX + 8 >= x && shipX + 8 <= x+w && shipY + 11 >= y && shipY + 11 <= y+h)
                {
                    return true;
                }  
                
                if(shipX + 14 >= x && shipX + 14 <= x+w && shipY + 21 >= y && shipY + 21 <= y+h)
                {
                    return true;
                }                                                       
            }         
            
            else if(heading == 14)
            {
                if(shipX + 3 >= x && shipX + 3 <= x+w && shipY + 3 >= y && shipY + 3 <= y+h)
                {
                    return true;
                }        
                
                if(shipX + 7 >= x && shipX + 7 <= x+w && shipY + 10 >= y && shipY + 10 <= y+h)
                {
                    return true;
                }              
                
                if(shipX + 10 >= x && shipX + 10 <= x+w && shipY + 8 >= y && shipY + 8 <= y+h)
                {
                    return true;
                }          
                
                if(shipX + 10 >= x && shipX + 10 <= x+w && shipY + 22 >= y && shipY + 22 <= y+h)
                {
                    return true;
                }                  
                
                if(shipX + 21 >= x && shipX + 21 <= x+w && shipY + 22 >= y && shipY + 22 <= y+h)
                {
                    return true;
                }                   
            }   
            
            else if(heading == 15)
            {
                if(shipX + 5 >= x && shipX + 5 <= x+w && shipY + 2 >= y && shipY + 2 <= y+h)
                {
                    return true;
                }                 
                
                if(shipX + 10 >= x && shipX + 10 <= x+w && shipY + 10 >= y && shipY + 10 <= y+h)
                {
                    return true;
                }                
                
                if(shipX + 5 >= x && shipX + 5 <= x+w && shipY + 23 >= y && shipY + 23 <= y+h)
                {
                    return true;
                }                            
                
                if(shipX + 7 >= x && shipX + 7 <= x+w && shipY + 12 >= y && shipY + 12 <= y+h)
                {
                    return true;
                }            
                
                if(shipX + 19 >= x && shipX + 19 <= x+w && shipY + 18 >= y && shipY + 18 <= y+h)
                {
                    return true;
                }                                                 
            }       
            return false;
        }
        
        /**
         * Sets a box size per object type and tests it against the ship. Every overlap calls hit
         * and records the index in lastHit.
         */
        private void checkObjects()
        {
            // the size is kept from the previous object when a rock was the last one hit
            int w=0,h=0;
			for(int i = 0; i < objType.length; i++)
			{
				switch(objType[i])
				{
					case 1:
                        if(lastHit != i)
                        {
                            w = 33;
                            h = 38;
                        }
						break;

					case 2:
                        if(lastHit != i)
                        {
                            w = 20;
                            h = 23;                         
                        }
						break;
						
					case 3:
                        if(lastHit != i)
                        {
                            w = 11;                        
                            h = 10;
                        }
						break;

					case 4:
						w = 14;
						h = 18;
						break;

					case 5:
						w = 13;
						h = 18;
						break;
						
					case 6:
						w = 16;
						h = 15;
						break;
                        
					case 7:
						w = 71;
						h = 75;
						break;
                        
					case 8:   
						w = 59;
						h = 58;
						break;

					case 9:
						w = 65;
						h = 65;
						break;                        
                }

                // A zero size skips the object. That happens when index 0 is a rock that is also
                // lastHit, since no earlier size exists yet.
                if(w != 0 && h != 0)
                {
                    if(overlaps(objX[i], objY[i], w, h))
                    {
						hit(i);
                        lastHit = i;
                    }
                }
            }    
        }

		/**
		 * Up thrusts along the current heading, down brakes, left and right turn. The first soft
		 * key leaves for the game menu, and the second toggles pause.
		 */
		final public void keyPressed(int keyCode)
		{
            switch(getGameAction(keyCode))
            {
                // up
                case Canvas.UP:
                case KEY_NUM2:
                    // Up sets travel direction to the current facing (each heading maps to the
                    // same motion value) and starts thrust. Turning alone does not change the
                    // direction of travel.
                    switch(heading)
                    {
                    case 0:
                        motion = 0;
                        break;

                    case 1:
                        motion = 1;
                        break;

                    case 2:
                        motion = 2;
                        break;

                    case 3:
                        motion = 3;
                        break;

                    case 4:
                        motion = 4;
                        break;

                    case 5:
                        motion = 5;
                        break;

                    case 6:
                        motion = 6;
                        break;

                    case 7:
                        motion = 7;
                        break;

                    case 8:
                        motion = 8;
                        break;

                    case 9:
                        motion = 9;
                        break;

                    case 10:
                        motion = 10;
                        break;

                    case 11:
                        motion = 11;
                        break;

                    case 12:
                        motion = 12;
                        break;

                    case 13:
                        motion = 13;
                        break;

                    case 14:
                        motion = 14;
                        break;

                    case 15:
                        motion = 15;
                        break;
                    }
					moveCounter = 0;                  
                    thrustState = 1;    
					break;
					
                // left
                case Canvas.LEFT:
                case KEY_NUM4:
					// Turning wraps around the 16 headings: left from 0 gives 15.
					heading--;
					if(heading == -1)
						heading = 15;
					break;
                
                // right
                case Canvas.RIGHT:
                case KEY_NUM6:
					// Right from 15 wraps to 0.
					heading++;
					if(heading == 16)
						heading = 0;
					break;
                
                // down
                case Canvas.DOWN:
                case KEY_NUM8:
                    // Braking keeps the direction and only lowers speed in tick.
                    moveCounter = 0;   
                    thrustState = 2;    
					break;
                    
                default:
                    // Leaves for the game menu. Pausing, flagging resumable and rewriting main row
                    // 0 let the menu's state 10 bring the game back exactly as it was.
                    if(keyCode == FullCanvas.KEY_SOFTKEY1)
                    {
                        try
                        {
                            player.stop();
                        }
                        catch(Exception e)
                        {
                        }
						paused = true;
                        releaseImages();
                        menuCanvas.loadImages();
                        resumable = true;
                        menuCanvas.selected = 0;
						menuCanvas.mainItems[0] = "Continue Game";
						menuCanvas.state = 3;
						tickTask.phase = 0;
						display.setCurrent(menuCanvas); 
                    }
					else if(keyCode == FullCanvas.KEY_SOFTKEY2)
					{
                        try
                        {
                            player.stop();
                        }
                        catch(Exception e)
                        {
                        }						
						// Toggles pause in place; paint then shows the pause bar or the full frame
						// again.
						paused = !paused;
						repaint();
					}
            }
		}
        
        /**
         * Releasing up or down returns to coasting, in which tick lets speed decay back to 2.
         */
        public final void keyReleased(int keyCode)
        {
			switch(getGameAction(keyCode))
			{
				case Canvas.UP:
				case KEY_NUM2:
				case Canvas.DOWN:
				case KEY_NUM8:
					moveCounter = 0;   
					thrustState = 0;    
					break;
			}
        }
        
		
		/**
		 * One 60 ms step, followed by a repaint. Destruction and stage clear are handled before
		 * movement, so the ship does not move while exploding or after clearing.
		 */
		final void tick()
		{
			if(!paused)
			{
				if(destroyed)
				{
                    explodeFrame++;
                    
                    // At frame 30 the explosion ends. A spare ship respawns at the start with full
                    // meters, keeping objects, rescues and total. With none left, the game-over
                    // tally (state 21) follows.
                    if(explodeFrame == 30)
                    {
                        if(lives > 0)
                        {
                            lives--;
							hull = 100;
							power = 100;
							speed = 2;
                            destroyed = false;
                            explodeFrame = 0;
                            heading = 4;
                            motion = 4;
        					camX = 0;
        					camY = 0;
        					shipX = -40;
        					shipY = 50;			
							warning = 0;
                        }
                        else
                        {
    						paused = true;
                            releaseImages();
                            menuCanvas.loadImages();
                            menuCanvas.selected = 0;
    						menuCanvas.mainItems[0] = "Start Game";
    						menuCanvas.state = 21;
    						tickTask.phase = 0;
    						display.setCurrent(menuCanvas);
                        }
                    }                    
					
				}
				else if(stageCleared)
				{
					explodeFrame++;
                    // Scored once, on the first frame after clearing: (hull + power) * (90 -
                    // elapsed) while elapsed is under 90. Hull 80, power 60 and elapsed 30 give
                    // 140 * 60 = 8400; from elapsed 90 on, only hull + power counts.
                    if(explodeFrame == 1)
                    {
                        if(elapsed < 90)
                            scoreGain = (hull + power) * (90 - elapsed);   
                        else
                            scoreGain = (hull + power);                           
                        totalScore += scoreGain;
                    }
					// Nine ticks after the score, the level-end tally (state 22) shows with menu
					// images loaded.
					if(explodeFrame == 10)
					{
						paused = true;
                        releaseImages();
                        menuCanvas.loadImages();
                        menuCanvas.selected = 0;
						menuCanvas.mainItems[0] = "Start Game";
						menuCanvas.state = 22;
						tickTask.phase = 0;
						display.setCurrent(menuCanvas);
					}
				}
				else
				{
					// count the elapsed time
                    tickCount++;
                    // Ten ticks make one elapsed unit, about 0.6 seconds at the 60 ms period.
                    if(tickCount == 10)
                    {
                        elapsed++;
                        tickCount = 0;
                    }	
					
					// hide the warning message after a while
					if(warning == 1 || warning == 2)
					{
						// A banner stays 50 ticks, then becomes 3 so it stops showing until a
						// meter lands on 35 again.
						warningTimer++;
						if(warningTimer == 50)
						{
							warning = 3;
							warningTimer = 0;
						}
					}

                    // Coasting drops speed by 1 per 10 ticks down to 2, thrust adds 1 per 5 ticks
                    // up to 6, braking removes 1 per 7 ticks down to 0. From 2, full thrust takes
                    // 20 ticks to reach 6.
                    switch(thrustState)
                    {
                        case 0:
                            if(speed > 2)
                            {
                                moveCounter++;
                                if(moveCounter == 10)
                                {
                                    speed--;
                                    moveCounter = 0;
                                }        
                            }                        
                            break;
                            
                        case 1:
                            moveCounter++;
                            if(moveCounter == 5)
                            {
                                speed++;
                                moveCounter = 0;
                            }
                            if(speed > 6)
                                speed = 6;
                            break;
                            
                        case 2:
                            moveCounter++;
                            if(moveCounter == 7)
                            {
                                speed--;
                                moveCounter = 0;
                            }
                            if(speed < 0)
                                speed = 0;
                            break;                            
                    }
                    
                    // While a body pulls, motion and speed are ignored and the ship is drawn
                    // toward that body's capture point.
                    if(moveMode < 3)
                    {
                        // full thrust escapes the pull of a celestial body
                        if(speed == 6 && thrustState == 1)
                        {
                            moveMode = 3;
                        }
    					
                        switch(moveMode)
                        {		
                            case 0:	// pulled towards the first celestial body                       
    							// Each pull steps 3 pixels per tick toward a narrow target band,
    							// here x 396..400 and y 68..72. A step of 3 cannot jump the band,
    							// so the ship settles: from x 390 it moves to 393, then 396, and
    							// stays.
    							if(shipX < 396)
    							{
    								shipX +=3;							
    								
    								// The camera follows only while the ship is between x 120 and
    								// 407 (y 160 and 235), so near the world edges the ship moves
    								// on screen instead of the view.
    								if(shipX > 120 && shipX < 407)
    								{
    									camX += 3;
    								}			
    							}
    							else
    							{
    								if(shipX > 400)
    								{
    									shipX -= 3;							
    									if(shipX > 120 && shipX < 407)
    									{
    										camX -= 3;
    									}
    								}
    							}	

    							if(shipY < 68)
    							{
    								shipY +=3;							
    								if(shipY > 160 && shipY < 235)
    								{
    									camY += 3;
    								}					
    							}
    							else
    							{
    								if(shipY > 72)
    								{
    									shipY -= 3;							
    									if(shipY > 160 && shipY < 235)
    									{
    										camY -=3;
    									}
    								}
    							}								
                                break;	
                                
                            // Second body: capture band x 130..134, y 140..144.
                            case 1:	// pulled towards the second celestial body                       
    							if(shipX < 130)
    							{
    								shipX +=3;							
    								if(shipX > 120 && shipX < 407)
    								{
    									camX += 3;
    								}					
    							}
    							else
    							{
    								if(shipX > 134)
    								{
    									shipX -= 3;							
    									if(shipX > 120 && shipX < 407)
    									{
    										camX -= 3;
    									}
    								}
    							}	
    							if(shipY < 140)
    							{
    								shipY +=3;							
    								if(shipY > 160 && shipY < 235)
    								{
    									camY += 3;
    								}					
    							}
    							else
    							{
    								if(shipY > 144)
    								{
    									shipY -= 3;							
    									if(shipY > 160 && shipY < 235)
    									{
    										camY -= 3;
    									}
    								}
    							}								
                                break;
                                
                            // Third body: capture band x 276..280, y 298..302.
                            case 2:	// pulled towards the third celestial body                       
    							if(shipX < 276)
    							{
    								shipX +=3;							
    								if(shipX > 120 && shipX < 407)
    								{
    									camX += 3;
    								}					
    							}
    							else
    							{
    								if(shipX > 280)
    								{
    									shipX -= 3;							
    									if(shipX > 120 && shipX < 407)
    									{
    										camX -= 3;
    									}
    								}
    							}	
    							if(shipY < 298)
    							{
    								shipY +=3;							
    								if(shipY > 160 && shipY < 235)
    								{
    									camY += 3;
    								}					
    							}
    							else
    							{
    								if(shipY > 302)
    								{
    									shipY -= 3;							
    									if(shipY > 160 && shipY < 235)
    									{
    										camY -= 3;
    									}
    								}
    							}								
                                break;		                                                                                                          
                        }       
                    }
                    else
                    {
						// move along the current direction and bounce back off the edges
						switch(motion)
						{
							// Directions run clockwise from 0 (up) through 4 (right), 8 (down) and
							// 12 (left). The steps between use speed / 2 on the minor axis, so
							// motion 1 at speed 5 moves 5 up and 2 right.
							case 0:	
								shipY -= speed;
									  
								// Leaving the world (y < 0, y > 351, x < 0 or x > 483) switches
								// motion to the opposite direction. The ship has already crossed
								// the edge and comes back on the next tick.
								if(shipY < 0)
								{
									motion = 8;
								}
								
								if(shipY > 160 && shipY < 235)
								{                            
									camY -= speed;
								}
								break;
								
							case 1:
								shipY -= speed;
									  
								if(shipY < 0)
								{
									motion = 9;
								}
								
								if(shipY > 160 && shipY < 235)
								{                            
									camY -= speed;
								}

								shipX += speed/2;
									  
								if(shipX > 483)
								{
									motion = 9;
								}
								
								if(shipX > 120 && shipX < 407)
								{                            
									camX += speed/2;
								}								
						
								break;							
						
							case 2:	
								shipY -= speed;
								shipX += speed;
									  
								if(shipY < 0)
								{
									motion = 10;
								}
								
								if(shipY > 160 && shipY < 235)
								{                            
									camY -= speed;
								}								
									  
								if(shipX > 483)
								{
									motion = 10;
								}
								
								if(shipX > 120 && shipX < 407)
								{                            
									camX += speed;
								}								
								break;
								
							case 3:	
								shipY -= speed/2;
									  
								if(shipY < 0)
								{
									motion = 11;
								}
								
								if(shipY > 160 && shipY < 235)
								{                            
									camY -= speed/2;
								}								
								
								shipX += speed;
									  
								if(shipX > 483)
								{
									motion = 11;
								}
								
								if(shipX > 120 && shipX < 407)
								{                            
									camX += speed;
								}								
								break;
						
							case 4:	
								shipX += speed;
									  
								if(shipX > 483)
								{
									motion = 12;
								}
								
								if(shipX > 120 && shipX < 407)
								{                            
									camX += speed;
								}								
								break;
								
							case 5:
								shipY += speed/2;
									  
								if(shipY > 351)
								{
									motion = 13;
								}
								
								if(shipY > 160 && shipY < 235)
								{                            
									camY += speed/2;
								}

								shipX += speed;
									  
								if(shipX > 483)
								{
									motion = 13;
								}
								
								if(shipX > 120 && shipX < 407)
								{                            
									camX += speed;
								}								
						
								break;
						
							case 6:	
								shipX += speed;
								shipY += speed;
									  
								if(shipX > 483)
								{
									motion = 14;
								}
								
								if(shipX > 120 && shipX < 407)
								{                            
									camX += speed;
								}								
									  
								if(shipY > 351)
								{
									motion = 14;
								}
								
								if(shipY > 160 && shipY < 235)
								{                            
									camY += speed;
								}
								break;

							case 7:	
								shipX += speed/2;
								if(shipX > 483)
								{
									motion = 15;
								}
								
								if(shipX > 120 && shipX < 407)
								{                            
									camX += speed/2;
								}								

								shipY += speed;
									  
								if(shipY > 351)
								{
									motion = 15;
								}
								
								if(shipY > 160 && shipY < 235)
								{                            
									camY += speed;
								}
								break;

						
							case 8:	
								shipY += speed;
									  
								if(shipY > 351)
								{
									motion = 0;
								}
								
								if(shipY > 160 && shipY < 235)
								{                            
									camY += speed;
								}
								break;
							
										
							case 9:
	                            shipX -= speed/2;
								if(shipX < 0)
								{
									motion = 1;
								}
								
								if(shipX > 120 && shipX < 407)
								{                            
									camX -= speed/2;
								}
								
								shipY += speed;
									  
								if(shipY > 351)
								{
									motion = 1;
								}
								
								if(shipY > 160 && shipY < 235)
								{                            
									camY += speed;
								}																				
								break;
							
							case 10:	
								shipX -= speed;
								shipY += speed;
									  
								if(shipX < 0)
								{
									motion = 2;
								}
								
								if(shipX > 120 && shipX < 407)
								{                            
									camX -= speed;
								}								

								if(shipY > 351)
								{
									motion = 2;
								}
								
								if(shipY > 160 && shipY < 235)
								{                            
									camY += speed;
								}								
								break;
						
							case 11:	
								shipY += speed/2;
									  
								if(shipY > 351)
								{
									motion = 3;
								}
								
								if(shipY > 160 && shipY < 235)
								{                            
									camY += speed/2;
								}	
								
								shipX -= speed;
									  
								if(shipX < 0)
								{
									motion = 3;
								}
								
								if(shipX > 120 && shipX < 407)
								{                            
									camX -= speed;
								}								
								break;
							
							case 12:	
								shipX -= speed;
									  
								if(shipX < 0)
								{
									motion = 4;
								}
								
								if(shipX > 120 && shipX < 407)
								{                            
									camX -= speed;
								}								
								break;

							case 13:	
								shipY -= speed/2;
									  
								if(shipY < 0)
								{
									motion = 5;
								}
								
								if(shipY > 160 && shipY < 235)
								{                            
									camY -= speed/2;
								}	
								
								shipX -= speed;
									  
								if(shipX < 0)
								{
									motion = 5;
								}
								
								if(shipX > 120 && shipX < 407)
								{                            
									camX -= speed;
								}								
								break;
							
							case 14:	
								shipX -= speed;
									  
								if(shipX < 0)
								{
									motion = 6;
								}
								
								if(shipX > 120 && shipX < 407)
								{                            
									camX -= speed;
								}														

								shipY -= speed;
									  
								if(shipY < 0)
								{
									motion = 6;
								}
								
								if(shipY > 160 && shipY < 235)
								{                            
									camY -= speed;
								}
								break;
							
							
							case 15:	
								shipX -= speed/2;
								shipY -= speed;
									  
								if(shipY < 0)
								{
									motion = 7;
								}
								
								if(shipY > 160 && shipY < 235)
								{                            
									camY -= speed;
								}
								
								if(shipX < 0)
								{
									motion = 7;
								}
								
								if(shipX > 120 && shipX < 407)
								{                            
									camX -= speed/2;
								}								
								break;
						}
											
					}	
					
					
					// power drains steadily
					powerTimer++;
					// Every 40 ticks power drops by 5, so a full 100 lasts 20 drains or 800 ticks.
					// The fuel warning comes at exactly 35 and destruction at 0.
					if(powerTimer == 40)
					{
						power -= 5;
						
						if(power == 35)
							warning = 1;
						if(power == 0)
						{
							destroyed = true;
						}
						powerTimer = 0;
					}	
		
		
					// Runs on stage 2 always, and on other stages during a hit flash, when the
					// object checks in the else branch are skipped.
					if(menuCanvas.stage == 2 || hitFlash)
					{
						wanderTimer++;
						// Every 100 ticks a new drift direction 0..7 is drawn for the station.
						if(wanderTimer == 100)
						{
							wanderDir = random.nextInt(8);
							wanderTimer = 0;
						}
						
						// The station moves 1 pixel every fifth tick in the chosen direction,
						// about 20 pixels per 100-tick leg.
						if(wanderTimer % 5 == 0)
						{
							switch(wanderDir)
							{
								case 0:
									dockX++;
									break;
									
								case 1:
									dockY++;
									break;
									
								case 2:
									dockX++;
									dockY++;
									break;	
									
								case 3:
									dockX--;
									break;
									
								case 4:
									dockY--;
									break;
									
								case 5:
									dockX ++;
									dockY--;
									break;
									
								case 6:
									dockX--;
									dockY--;
									break;
									
								case 7:
									dockX--;
									dockY++;
									break;
							}   
						}
						
						// Every 30 ticks the station frame steps one toward its current end. Going
						// from 0 to 18 and back takes 36 steps, 1080 ticks.
						hitTimer++;
						if(hitTimer == 30)
						{
							if(	bobbingUp)
							{
								bobOffset++;
								if(bobOffset == 18)
								{
									bobbingUp = false;
								}
                                
							}
							else
							{
								bobOffset--;
								if(bobOffset == 0)
								{
									bobbingUp = true;
								}
							}     
							hitTimer = 0;			
						}
						
						// hit detection for space station
						if(!hitFlash)
						{                            
							// Station contact is not checked while a flash runs, giving the ship
							// those ticks to move clear.
							checkShipHits();
						}
					}
					else
					{
						// scrollPos wraps at 110, matching the eleven 10-step animation bands in
						// drawObject.
						scrollPos++;
						if(scrollPos == 110)
						{
							scrollPos = 0;
						}

						checkObjects();
					}
					
					// The flash ends after 10 ticks and frees hitTimer for the next collision.
					if(hitFlash)
					{
						hitTimer++;
						if(hitTimer >= 10)
						{
							hitFlash = false;
							hitTimer = 0;
						}
					}
	            }
            }
			// Repaints on every tick, paused or not, so the pause bar and the explosion keep
			// showing.
			repaint();		
		}    
	}
	
	/**
	 * Form showing the online top ten. The menu sets pending to 1 and timer phase 2. update then
	 * shows a wait notice and fetches on the tenth tick, and parse fills the form and adds Back.
	 * Errors and Back both return to the main menu with the form emptied.
	 */
	final class GlobalScorecard extends Form implements CommandListener
	{
		private final Help240 midlet;
		private Command backCommand;
		private Alert errorAlert;
		private String[][] rows;
		private String raw;
		/**
		 * Tick countdown: 0 idle, 1 appends the wait notice, 10 fetches; parse resets it to 0.
		 */
		int pending;	
		
		GlobalScorecard()
		{
			super("Global Scorecard");
			midlet = Help240.this;
			backCommand = new Command("Back", Command.BACK, 1);
			errorAlert = new Alert("Connection Error");
			errorAlert.setString("Couldn't retrieve data from the server.");
			errorAlert.setType(AlertType.ERROR);
			errorAlert.setTimeout(3000);
			setCommandListener(this);
		}
		
		/**
		 * Called every tick in phase 2. The nine-tick gap between notice and fetch lets the notice
		 * appear before the blocking request starts.
		 */
		public final void update()
		{
			if(pending == 10)
            {
				fetch();
            }
            if(pending == 1)
            {
				append("Please wait while retrieving online scores...");
            }
			if(pending > 0)
				pending++;   
		}   
		
		/**
		 * Blocking HTTP GET on the timer thread, so no tick runs until it returns. The body is
		 * read whole when the length is known, otherwise byte by byte to end of stream. Each byte
		 * becomes one char, with no charset decoding.
		 */
		private void fetch()
		{
			try
			{
				rows = null;
				rows = new String[11][2];
				
				HttpConnection connection;
				InputStream inputStream;
				String url = "http://www.orbitsoft.example/backend/globalhighscore.asp?game=SPACE_STATION_RESCUE&series=N240_320&top=10";
				// Cleared before each request so a new response is not appended to the previous
				// one.
				raw = ""; 
				connection = (HttpConnection)Connector.open(url);
				inputStream = connection.openInputStream();
				String contentType = connection.getType();
				int contentLength = (int)connection.getLength();
				int responseCode = connection.getResponseCode();
				int nextByte;
				if(contentLength > 0)
				{
					byte page[] = new byte[contentLength];
					new DataInputStream(inputStream).readFully(page);
					for(int i = 0; i < page.length; i++)
					{
						raw = raw + (char)page[i];
					}
				} 
				else
				{
					while ((nextByte = inputStream.read()) != -1) 
					{
						raw = raw + (char)nextByte;
					}
				}
				inputStream.close();
				connection.close();
                
				parse();
			}	
			catch(Exception e)
			{
				// Any failure, including open and read errors, returns to the main menu behind a
				// 3-second error alert and empties the form so the next attempt starts clean.
				midlet.menuCanvas.state = 2;
				midlet.tickTask.phase = 0;
				midlet.display.setCurrent(errorAlert, midlet.menuCanvas);    				
				while(size() > 0)
				{
					delete(size()-1);
				}
				e.printStackTrace();
			}
		}
		
		// the response holds name and score pairs separated by "~~"
		private void parse() 
		{
			// Any exception while splitting or filling is swallowed, leaving the form as it stood
			// at that point.
			try 
			{
				// Removes the wait notice appended by update, which is item 0.
				delete(0);

				// Splits raw on "~~" into rows of name and score. Fields alternate, and every
				// second separator starts a new row. "amy~~120~~bob~~90~~" gives {amy, 120}, {bob,
				// 90} and a third row with an empty name and no score.
				int i = 0;
				int a = 0;
				rows[i][a] = "";
				for(int j = 0; j < raw.length(); j++)
				{
					if(raw.charAt(j) == '~' && raw.charAt(j+1) == '~')
					{
						if(a == 1)
						{
							i++;
							a = 0;
						}
						else
						{
							a++;
						}
						rows[i][a] = "";
						j++;
					}
					else
					{
						rows[i][a] = rows[i][a] + raw.charAt(j);
                    }
				}  
				try
				{
					while(size() > 0)
					{
						delete(size()-1);
					}
					// The first ten rows are listed as "n. name - score". Rows with no name, or
					// with an empty name and no score, are skipped; this drops the trailing row
					// left by a final separator.
					append("Top 10 scores\n");
					for(i = 0; i < 10; i++)
					{
						if(rows[i][0] == null || (rows[i][0].length() == 0 && ("" + rows[i][1]).equals("null")))
                            ;
                        else
						    append(""+(i+1)+ ". "+rows[i][0]+" - "+rows[i][1]+"\n");
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				// Back is added only after a successful parse and removed when used, so it appears
				// once per fetch.
				addCommand(backCommand);
				pending = 0;              
			} 
			catch (Exception e) 
			{
			}
		}
		
		
		/**
		 * Back returns to the main menu, stops the polling by setting phase 0 and empties the form
		 * for the next visit.
		 */
		public final void commandAction(Command cmd, Displayable disp)
		{
			if(cmd == backCommand)
			{
				midlet.menuCanvas.state = 2;
				midlet.tickTask.phase = 0;
				midlet.display.setCurrent(midlet.menuCanvas);
				while(size() > 0)
				{
					delete(size()-1);
				}  
				removeCommand(backCommand);
			}
		}
	}	
	
	/**
	 * Collects name and email for a finished run. OK opens the country screen (menu state 60),
	 * whose select calls insertScore and, when submitOnline is set, the submit form. Cancel
	 * returns to the main menu.
	 */
	final class ScoreEntryForm extends Form implements CommandListener
	{
		private final Help240 midlet;
		private Command okCommand;
		private Command cancelCommand;
		private TextField nameField;
		private TextField emailField;
		String email;
		String country;
		String playerName;
		/**
		 * Copy of totalScore taken when OK is pressed; passed to the submit form as the value to
		 * send.
		 */
		int score;
		/**
		 * Set on the submit offer screen: true for Yes, false when only the local table receives
		 * the score.
		 */
		boolean submitOnline;
		private String remaining;
		/**
		 * Fields split from the saved record: name, email and country.
		 */
		private String[] parts = new String[4];
		
		ScoreEntryForm()
		{
			super("Submit your score");
			midlet = Help240.this;
			okCommand = new Command("OK", Command.SCREEN,1);
			cancelCommand =  new Command("Cancel", Command.CANCEL, 1);
			nameField = new TextField("Your name:", "", 15, TextField.ANY);
			emailField = new TextField("Email:", "", 30, TextField.ANY);

			// prefill name and email from the saved "name::email::country::" record
            if(scores.suffix != null && scores.suffix != "")
			{
				remaining = scores.suffix;
				int k = 0;
				while(remaining.indexOf("::") != -1)
				{
					parts[k] = remaining.substring(0, remaining.indexOf("::"));
					remaining = remaining.substring(remaining.indexOf("::")+2);
					k++;
				}	

				nameField.setString(parts[0]);
				emailField.setString(parts[1]);	
				email = parts[1];				
			}
			
			addCommand(okCommand);     
			addCommand(cancelCommand);              
			
			append(nameField);    
			append(emailField);    
			setCommandListener(this);                 
		}

		/**
		 * Finds the first stored value below totalScore and inserts the score there, pushing lower
		 * entries down and dropping the last; names move with their values. Stored 50, 40, 30, 20,
		 * 10 with total 35: the loop leaves 50, 40, 10, 30, 20 and the final write gives 50, 40,
		 * 35, 30, 20. If no value is lower, the table is unchanged.
		 */
		final void insertScore()
		{
			// go through the list of high score and insert any higher score in the list
			for(int i = 0; i < scores.values.length; i++)
			{
				if(scores.values[i] < gameCanvas.totalScore)
				{
					// insert score
					for(int j = i; j < scores.values.length-1; j++)
					{
						// Each step swaps slot i with slot j + 1, carrying the old value at i one
						// slot further down while slot i takes the value from below.
						int tempValue = scores.values[j+1];
						String tempName = scores.names[j+1];
						scores.values[j+1] = scores.values[i];
						scores.names[j+1] = scores.names[i];
						scores.values[i] = tempValue;
						scores.names[i] = tempName;			
					}
					scores.values[i] = gameCanvas.totalScore;
					scores.names[i] = playerName;
					return;
				}
			}
		}
		
		public final void commandAction(Command cmd, Displayable disp)
		{
			if(cmd == okCommand)
			{
				// An empty name keeps the form open and nothing is recorded.
				if(nameField.getString().length() == 0)
					return;
				
				// The score is copied now, before the country screen, and that copy is what begin
				// passes on.
				score = gameCanvas.totalScore;
				playerName = nameField.getString();
				email = emailField.getString();
                midlet.menuCanvas.selected = 0;
				// The country screen opens in menu state 60. Phase 0 keeps the menu repainting
				// while the cursor moves.
				midlet.menuCanvas.state = 60;    
				midlet.tickTask.phase = 0;
				display.setCurrent(midlet.menuCanvas);
			}
			else if(cmd == cancelCommand)
			{
				midlet.menuCanvas.state = 2;  
				display.setCurrent(midlet.menuCanvas); 
			}
		}
	}
	
	/**
	 * Sends one score to the server. begin fills the summary and adds OK. OK or Try Again starts a
	 * tick countdown, and update runs submit on the tenth tick. Success returns to the main menu;
	 * failure offers Try Again.
	 */
	final class SubmitScoreForm extends Form implements CommandListener
	{
		private final Help240 midlet;
		private Command okCommand;
		private Command retryCommand;
		private Command cancelCommand;
		private String playerName;
		private int scoreValue;
		/**
		 * Presses since the last start or failure. Only the first OK or Try Again starts a
		 * countdown, so repeated presses do not send twice.
		 */
		private int submitCount;
		/**
		 * 0 idle. Once set to 1 it counts up every tick, and submit runs when it reaches 10.
		 */
		public int pendingTicks;
		
		SubmitScoreForm()
		{
			super("Submit Points");  
			midlet = Help240.this;
			okCommand = new Command("OK", Command.SCREEN,1);
			retryCommand = new Command("Try Again", Command.SCREEN,1);
			cancelCommand =  new Command("Cancel", Command.CANCEL, 1);
			addCommand(cancelCommand);  
			setCommandListener(this);
		}

		/**
		 * After 10 the counter keeps rising and never equals 10 again, so submit runs once per
		 * start, nine ticks after the press; a retry sets it back to 1.
		 */
		final void update()
		{
			if(pendingTicks > 0)
			{
				pendingTicks++;
			}
			if(pendingTicks == 10)
			{
				submit();
			}
		}		

		// percent-encodes a value for use in the query string
		private String encode(String value)
		{
			// String.valueOf turns a null argument into the text "null", so a missing email or
			// country is sent as that word.
			String text = String.valueOf(value);
			String hex = "0123456789ABCDEF";
			StringBuffer buffer = new StringBuffer();
			for(int i = 0; i < text.length(); i++)
			{
				char ch = text.charAt(i);
				// Letters, digits and _ - . @ pass through. Any other char becomes % plus two hex
				// digits of its low eight bits, so '+' gives %2B and a space %20.
				if((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9') || ch == '_' || ch == '-' || ch == '.' || ch == '@')
				{
					buffer.append(ch);
				}
				else
				{
					buffer.append('%').append(hex.charAt((ch >> 4) & 0xF)).append(hex.charAt(ch & 0xF));
				}
			}
			return buffer.toString();
		}
		
		/**
		 * Blocking GET on the timer thread carrying name, score, email and country in the query.
		 */
		private void submit()
		{
			try
			{
				HttpConnection connection;
				int responseCode;
                
				// Spaces in the name become underscores before encoding; email and country come
				// from the entry form.
				String url = "http://www.orbitsoft.example/backend/scoresubmission.asp?game=SPACE_STATION_RESCUE&name="+encode(playerName.replace(' ', '_'))+"&score="+scoreValue+"&series=N240_320"+"&email="+encode(midlet.scoreEntry.email)+"&country="+encode(midlet.scoreEntry.country);
				connection = (HttpConnection)Connector.open(url);
				responseCode = connection.getResponseCode();
				connection.close();
				// A status other than 200 is thrown as an IOException. Only a 200 reaches the
				// lines below, which clear the form, remove its commands and return to the main
				// menu.
				if(responseCode != HttpConnection.HTTP_OK)
					throw new IOException("" + responseCode);
                    while(size() > 0)
                    {
                        delete(size()-1);
                    }                                
                    removeCommand(okCommand);
                    removeCommand(retryCommand);                
                    midlet.menuCanvas.state = 2;                    
					midlet.tickTask.phase = 0;
                    display.setCurrent(midlet.menuCanvas);
			}
			catch(Exception e)
			{
				// Failure leaves just "Connection Failed" with Try Again in place of OK, and
				// resets submitCount so the next press counts.
				e.printStackTrace();

				removeCommand(okCommand);
				addCommand(retryCommand);
				while(size() >= 1)
				{
					delete(size()-1);
				}  
				submitCount = 0;
				append("Connection Failed\n");
			}
		}

		/**
		 * Cancel clears the summary and both commands, so begin can rebuild the form for the next
		 * score.
		 */
		public final void commandAction(Command cmd, Displayable disp)
		{
			if(cmd == cancelCommand)
			{
				while(size() > 0)
				{
					delete(size()-1);
				}                                
				removeCommand(okCommand);
				removeCommand(retryCommand);
                submitCount = 0;
				midlet.menuCanvas.state = 2;     
				midlet.tickTask.phase = 0;
                display.setCurrent(midlet.menuCanvas); 
			}
			else if(cmd == okCommand)
			{    

				// Counts the press; only the first since begin or a failure starts the countdown.
				submitCount++;
				if(submitCount == 1)
				{
					pendingTicks = 1;
					append("Submiting your score please wait...");
				}
			}
			else if(cmd == retryCommand)
			{
				submitCount++;
				if(submitCount == 1)
				{
					pendingTicks = 1;
					// Keeps the first item and replaces the rest with the wait notice.
					while(size() > 1)
					{
						delete(size()-1);
					}  
					append("Submiting your score please wait...");        
				}
            } 
		}
		
		/**
		 * Called from the country screen with the entered score and name. The stored copies are
		 * what submit sends, and the summary shows them along with the form's email and country.
		 */
		final void begin(int value, String name)
		{
			scoreValue = value;
			pendingTicks = 0;
			submitCount = 0;
			playerName = new String(name);
			append("Name: "+ name + "\n" + "Email: "+midlet.scoreEntry.email+"\n"+"Contry: "+midlet.scoreEntry.country+"\n" + "Score: " + scoreValue + "\n");          
			addCommand(okCommand);
		}
	}
}
