import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextRenderer 
{
	static int spaceWidth;
	static int lineHeight;
	static int letterSpacing;
	
	public static Image gameTextImage;
	public static Image greenFontImage;
	public static Image pinkFontImage;

	//width of each glyph (A-Z, then digits and special glyphs)
	static final int[] charWidths = { 6, 6, 6, 6, 6, 6, 6, 6, 5, 3, 5, 5,
		  7, 5, 6, 6, 6, 6, 6, 5, 6, 6, 7, 7, 7, 7, 5, 1,
		  5, 5, 5, 5, 5, 5, 5, 5, 5, 5 };
	
	//spacing specifically from the left edge of the image to start drawing each letter (or number) from
	static final int[] charOffsets = {0, 6, 12, 18, 24, 30, 36, 42, 48, 53, 56, 61, 66, 73, 78, 84, 90, 96, 
										102, 108, 113, 119, 125, 132, 139, 146, 0, 5, 6, 11, 16, 21, 26, 31, 36, 41, 46, 51 };	
	
	static void loadImages() {
		spaceWidth = 6; //width of characters without a glyph
		lineHeight = 7; //height of the clip around each glyph
		letterSpacing = 1; //extra space between letters
		// If loading fails the images stay null and only a message is printed.
		try {
			pinkFontImage = Image.createImage("/text/pinkcaps.png");
			greenFontImage = Image.createImage("/text/greencaps.png");
			gameTextImage = Image.createImage("/text/gametext.png");
		}
		catch (Exception e) { System.out.println("Exception while loading font images..."); }	
	}
	
	//draws text to the Graphics object using the given font image
	//anchor param determines whether to center or hard-left align the text, anchor=TOP|LEFT centers, 0 left aligns
	//topShift is the vertical offset of the letter row within the font image
	static void drawText(Graphics g, String text, int x, int y, int anchor, int topShift, Image text_source_img ) 
	{		
		// The TOP|LEFT anchor centres the text: x moves left by half the measured width. The same
		// anchor is then passed to drawImage.
		if (anchor == (Graphics.TOP | Graphics.LEFT)) //calc dist to adjust drawing point by length of text
			x -= measureText(text) / 2;
		
		// Lowercase letters reuse the A-Z glyphs. measureText uppercases the same way so its
		// widths match.
		text = text.toUpperCase();
		char current_char;
		
		for (int i = 0; i < text.length(); i++)
		{	
			current_char = text.charAt(i);
			
			if (current_char >= 65 && current_char <= 90) //draw A-Z chars
			{
				//set clip just around this letter and then draw the font image at the proper shift so only letter shows
				g.setClip(x, y, charWidths[current_char - 65], lineHeight);			
				// charOffsets is the running sum of charWidths within a row, e.g. 'J' starts at
				// 48+5=53. Digits begin a new row at index 26 (offset 0), drawn 8 pixels lower.
				g.drawImage(text_source_img, x - charOffsets[current_char - 65], y -topShift  , anchor );
				x += charWidths[ current_char - 65] + letterSpacing;
			}	
			else if (current_char > 47 && current_char < 58) //draw numbers
			{
				g.setClip(x, y,  charWidths[ current_char - 22], lineHeight);
				g.drawImage(text_source_img, x - charOffsets[ current_char - 22], y - 8, anchor );
				x += charWidths[ current_char - 22] + letterSpacing;
			}
			else if (current_char == '{') //draw the glyph at index 36
			{
				g.setClip(x, y,  charWidths[36], lineHeight);
				g.drawImage(text_source_img, x - charOffsets[36], y - 8, anchor );
				x += charWidths[36] + letterSpacing;
			}
			else if (current_char == '}') //draw the glyph at index 37
			{
				g.setClip(x, y,  charWidths[37], lineHeight);
				g.drawImage(text_source_img, x - charOffsets[37], y - 8, anchor );
				x += charWidths[37] + letterSpacing;
			}
			else //other characters just advance by a space width
			{
				x += spaceWidth + letterSpacing;
			}
		}
		//reset the clip to full screen
		g.setClip(0, 0, 240, 320);
	}
	
	//returns pixel width of a string just like above method operates
    private static int measureText(String text)
    {
    	int text_width = 0;
        text = text.toUpperCase();
        for (int i = 0; i < text.length(); i++)
        {
        	char c = text.charAt(i);
        	// These branches must mirror drawText's, or centred text drifts.
        	text_width += c >= 65 && c <= 90 ? charWidths[c - 65] : c > 47 && c < 58 ? charWidths[c - 22] : c == '{' ? charWidths[36] : c == '}' ? charWidths[37] : spaceWidth;
        }
        // Spacing is counted only between characters (n-1 gaps). An empty string gives
        // -letterSpacing.
        text_width += (text.length() - 1) * letterSpacing;
        return text_width;
    }

	//draws text to the Graphics object
	//anchor param determines whether to center or hard-left align the text, anchor=TOP|LEFT centers, 0 left aligns	
    static void drawGameText(Graphics g, String text, int x, int y, int anchor) 
    {
    	text = text.toUpperCase();
    	
		if (anchor == (Graphics.TOP | Graphics.LEFT)) //calc dist to adjust drawing point by length of text
			x -= text.length() * charWidths[0] / 2;
			
		char current_char;
		int height = 5;
		int panel_width = 6;
		                    
		for (int i = 0; i < text.length(); i++) {
			
			current_char = text.charAt(i);
		
			if (current_char > 47 && current_char < 58) { //0-9
				g.setClip(x, y, panel_width, height);
				// The sheet has rows 5 pixels apart: letters at 0, digits at 5, symbols at 10.
				// Each cell is 6 wide, so '3' draws at x-18.
				g.drawImage(gameTextImage, x - (current_char-48)*panel_width, y-height, 0 );
				x += panel_width;
			}
			else if (current_char > 64 && current_char < 91) { //A-Z
				g.setClip(x, y, panel_width, height);
				g.drawImage(gameTextImage, x - (current_char-65)*panel_width, y, 0 );					
				x += panel_width;
			}
			else
     			switch (current_char) {
				case '/':
					g.setClip(x, y, panel_width, height);
					g.drawImage(gameTextImage, x - 78, y - 10, 0 );
					x += panel_width;					
					break;					
				case ':':
					g.setClip(x, y, panel_width, height);
					g.drawImage(gameTextImage, x - 66, y - 10, 0 );
					x += panel_width;
					break;					
				case ';':
					g.setClip(x, y, panel_width, height);
					g.drawImage(gameTextImage, x - 72, y - 10, 0 );
					x += panel_width;
					break;					
				case '(':
					g.setClip(x, y, panel_width, height);
					g.drawImage(gameTextImage, x - 53, y - 10, 0 );
					x += panel_width;
					break;					
				case ')':
					g.setClip(x, y, panel_width, height);
					g.drawImage(gameTextImage, x - 58, y - 10, 0 );
					x += panel_width;
					break;
				case '@':
					g.setClip(x, y, panel_width, height);
					g.drawImage(gameTextImage, x - 24, y - 10, 0 );
					x += panel_width;
					break;
				case '.':
					g.setClip(x, y, panel_width, height);
					g.drawImage(gameTextImage, x, y - 10, 0 );
					// '.' advances only 2 pixels so the next glyph sits close.
					x += panel_width - 4;					
					break;
				case ',':
					g.setClip(x, y, panel_width, height);
					g.drawImage(gameTextImage, x - 6, y - 10, 0 );
					x += panel_width;					
					break;
				case '?':
					g.setClip(x, y, panel_width, height);
					g.drawImage(gameTextImage, x - 12, y - 10, 0 );
					x += panel_width;					
					break;					
				case '+':
					g.setClip(x, y, panel_width, height);
					g.drawImage(gameTextImage, x - 102, y - 10, 0 );
					x += panel_width;					
					break;
				case '-':
					g.setClip(x, y, panel_width, height);
					g.drawImage(gameTextImage, x - 42, y - 10, 0 );
					x += panel_width;					
					break;					
				case '_':
					g.setClip(x, y, panel_width, height);
					g.drawImage(gameTextImage, x - 42, y - 10, 0 );
					x += panel_width;					
					break;
				case '*':
					g.setClip(x, y, panel_width, height);
					g.drawImage(gameTextImage, x - 90, y - 10, 0 );
					x += panel_width;					
					break;
				case '<':
					g.setClip(x, y, panel_width, height);
					g.drawImage(gameTextImage, x - 108, y - 10, 0 );
					x += panel_width;					
					break;
				case '=':
					g.setClip(x, y, panel_width, height);
					g.drawImage(gameTextImage, x - 114, y - 10, 0 );					
					x += panel_width;					
					break;
				case '>':
					g.setClip(x, y, panel_width, height);
					g.drawImage(gameTextImage, x - 120, y - 10, 0 );
					x += panel_width;					
					break;
				case '!':
					g.setClip(x, y, panel_width, height);
					g.drawImage(gameTextImage, x - 18, y - 10, 0 );
					x += panel_width;					
					break;
				case '$':
					g.setClip(x, y, panel_width, height);
					g.drawImage(gameTextImage, x - 132, y - 10, 0 );
					x += panel_width;					
					break;					
				case ' ': 
					// A space draws nothing and advances 5 pixels.
					x += 5; //extra extra space
					break;
				case '|':
					g.setClip(x, y, panel_width, height);
					g.drawImage(gameTextImage, x - 144, y - 10, 0 );
					x += panel_width;					
					break;					
				case '#':
					g.setClip(x, y, panel_width, height);
					g.drawImage(gameTextImage, x - 96, y - 10, 0 );
					x += panel_width;					
					break;					
				case '%':
					g.setClip(x, y, panel_width, height);
					g.drawImage(gameTextImage, x - 84, y - 10, 0 );
					x += panel_width;					
					break;
				case '&':
					g.setClip(x, y, panel_width, height);
					g.drawImage(gameTextImage, x - 138, y - 10, 0 );
					x += panel_width;					
					break;
				case '\'':
					g.setClip(x, y, panel_width, height);
					g.drawImage(gameTextImage, x - 36, y - 10, 0 );
					x += panel_width - 4;					
					break;

				case '{':
					// Braces clip 8 pixels wide but advance only 6, so they overlap the next glyph
					// by 2 pixels.
					g.setClip(x, y, panel_width + 2, height);
					g.drawImage(gameTextImage, x - 149, y - 10, 0 );
					x += panel_width;					
					break;
				case '}':
					g.setClip(x, y, panel_width + 2, height);
					g.drawImage(gameTextImage, x - 149, y-height, 0 );
					x += panel_width;					
					break;
	
				// Unlisted characters draw the same cell as '?'.
				default:
					g.setClip(x, y, panel_width, height);
					g.drawImage(gameTextImage, x - 12, y - 10, 0 );
					x += panel_width;
					break;
				}

     				
		}
		//reset the clip to full screen
		g.setClip(0, 0, 240, 320);
	}
    
}
