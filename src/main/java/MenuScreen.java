/*
 * Drives the title menu as a singleton state machine in which mode chooses what update reacts to
 * and what paint draws. update takes a bit mask of UP, DOWN, LEFT, RIGHT, FIRE and the soft keys.
 * It either moves selectedIndex or switches mode and hands work to TextScroller, MenuList, Sound,
 * Platform or ScreenSize. load must run first, since it loads the menu images and sets mode to
 * MENU; until then mode is INACTIVE, which neither switch handles. release drops the images and
 * the singleton so the next getInstance starts afresh.
 */
import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen {

	private static MenuScreen instance;
	/**
	 * Set when the exit prompt is confirmed with the left soft key; this class only writes it.
	 */
	static boolean confirmed;
	/**
	 * Index of the highlighted main-menu item, from MENU_CREATE to MENU_MAX. NETCHOOSE also reads
	 * it to decide which service to open.
	 */
	private int selectedIndex;
	private int mode;
	private Image backgroundImage;	 
	private Image menuImage;	 
	private Image dialogImage;
	
	
	private MenuScreen() {}
	
	
	public static MenuScreen getInstance() {
	    if(instance == null) {
	        instance = new MenuScreen();
		}
	    return instance;
	}
	
	public final void update(int key) {
	    switch (mode) {
	    	case MENU:
	    		// Items 2 and 4 are skipped while navigating.
	    		if ((key & LEFT) != 0)
	            {
	    			selectedIndex--;
	                // LEFT from 5 lands on 4 and goes on to 3. LEFT from 3 lands on 2 and goes on
	                // to 1. RIGHT takes 1 to 3 and 3 to 5 in the same way.
	                if(selectedIndex ==MENU_EMPTY)
	                    selectedIndex = MENU_LIST;
	                if(selectedIndex ==MENU_SOUND)
	                    selectedIndex = MENU_WEBSITE;
	            } else
	            if ((key & RIGHT) != 0)
	            {
	            	selectedIndex++;
	                if(selectedIndex ==MENU_EMPTY)
	                    selectedIndex = MENU_CREDITS;
	                if(selectedIndex ==MENU_SOUND)
	                    selectedIndex = MENU_LIST;
	            }
	            // The range wraps at both ends: RIGHT from 8 gives 0, and LEFT from 0 gives 8.
	            if(selectedIndex > MENU_MAX)
	            {
	            	selectedIndex = MENU_CREATE;
	            } else
	            if(selectedIndex < MENU_CREATE)
	            	selectedIndex = MENU_MAX;
	            if((key & FIRE) != 0|| (key & L_SOFT_KEY) != 0)
	            {
	            	Record record;
	                switch(selectedIndex)
	                {
	                    case MENU_CREATE:
		                    // The level is taken from the current record when there is one;
		                    // otherwise Ui.level keeps its value.
		                    if((record = Store.current()) != null)
		                        Ui.level = record.id;
	                        ScreenSize.getInstance().transition(ScreenSize.MENU, ScreenSize.GAME);
	                		// INACTIVE makes update and paint ignore this screen once the game
	                		// takes over.
	                		this.mode = INACTIVE;
	                        return;

	                    case MENU_WEBSITE:
	                    	try {
	                    		MainMIDlet.midlet.platformRequest(WEBSITE_URL);
	                    	} catch (ConnectionNotFoundException e) {
	                    		e.printStackTrace();
	                    	}
	                    	// The MIDlet exits whether or not the platform request succeeded.
	                    	MainMIDlet.midlet.notifyDestroyed();
	                    	return;

	                    case MENU_SOUND:
	                        	mode = SOUND;
	                        return;

	                    case MENU_LIST:
	                    	mode = SKIP;
	                    	MenuList.getInstance().open();
	                    	return;

	                    case MENU_EMPTY:
	                    	return;

	                    case MENU_CREDITS:
	                    {
	                        this.mode =TXTVIEW;
	                        TextScroller s;
	                        String text;
	                        // The credits text is split by TextUtil into lines at most 160 pixels
	                        // wide.
	                        text= "示例软件公司为《坦克突击战（经典版）》游戏的软件著作权人。示例软件公司授权样本运营公司在中国大陆从事本游戏的商业运营。样本运营公司同时负责处理本游戏运营的相关客户服务及技术支持。客服电话：000-00000000。客服信箱：service@company.example";     
	                        
	                        s = TextScroller.getInstance();
	                        s.lines = TextUtil.splitLines(text, Ui.font, 160);
	                        s.first = 0;
	                        // For example, with a screen height of 320 and a font height of 16,
	                        // last is 20 − 7 = 13. If the text splits into only 9 lines, last is
	                        // capped at 8.
	                        s.last = ScreenSize.height / Ui.font.getHeight() - 7;
	                        if(s.last > s.lines.length - 1)
	                            s.last = s.lines.length - 1;
	                        return;
	                    }

	                    case MENU_MOREGAME:
	                    	// When offline, the NETCHOOSE prompt asks first. selectedIndex is left
	                    	// unchanged so that NETCHOOSE can open the same service after
	                    	// confirmation.
	                    	if(Network.online)
	                    	{
	                         Platform.open(MainMIDlet.midlet);
	                         return;
	                    	}
	                    	else 
	                    	{
	                    		this.mode =NETCHOOSE;
	                    		return;
	                    	}
	            			
	                    case MENU_COMMUNITY:
	                    	if (Network.online) {
			  					// Platform.reset runs before opening whenever Link reports the
			  					// link is down.
			  					if(!Link.isUp())
			  						Platform.reset();
			  					Platform.open(MainMIDlet.midlet,new ExitListener(this));
			  					return;
			  		   		}
	                    	else 
                			{
                				this.mode =NETCHOOSE;
                				return;
                			}

	                    case MENU_EXIT:
	    		        mode = SKIPCHOOSE;
	    		        return;

	                    default:
	                    	break;
	                }
	            }
	    	return;

	        case TXTVIEW:
	        	TextScroller.getInstance().scroll(key);
	            return;

	        case SOUND:
	            // LEFT starts the music and RIGHT stops it; only the right soft key goes back to
	            // the menu.
	            if((key & LEFT) != 0)
	                Sound.play("/sound/2.mid", -1);
	            else
	            if((key & RIGHT) != 0)
	                Sound.stop();
	            if((key & R_SOFT_KEY) != 0)
	            {
	                mode = MENU;
	            }
	            return;

	        case SKIP:
	            MenuList list = MenuList.getInstance();
	            // offset and selectedIndex move together. UP stops once offset reaches 0, and DOWN
	            // stops at the last item of the list.
	            if((key & UP) !=0)
	            {
	                if(list.offset > 0)
	                {
	                    list.offset--;
	                    list.selectedIndex--;
	                }
	            } else
	            if((key & DOWN) !=0)
	                if(list.selectedIndex < list.items.length - 1)
	                {
	                    list.offset++;
	                    list.selectedIndex++;
	                }
	            if((key & R_SOFT_KEY) != 0)
	            {
	            	// The mode is set through getInstance, which is this same object while the
	            	// singleton has not been released.
	            	getInstance().mode = MENU;
	                list.confirm();
	            }
	        return;

	        case SKIPCHOOSE:
	            if((key & L_SOFT_KEY) !=0)
	                    {
	                        confirmed = true;
	                    }
	            if((key & R_SOFT_KEY) !=0)
	            	mode = MENU;
	        return;

	        case LOADRMS:
	            // Both soft keys end the MIDlet; the left one first asks the platform to open the
	            // portal page, and any error from that request is ignored.
	            if((key & L_SOFT_KEY) != 0)
	            {
	                try
	                {
	                    MainMIDlet.midlet.platformRequest(PORTAL_URL);
	                }
	                catch(Exception e) { }
	                MainMIDlet.midlet.notifyDestroyed();
	                dialogImage = null;
	            }
	            
	            if((key & R_SOFT_KEY) != 0)
	            {
	                MainMIDlet.midlet.notifyDestroyed();
	                dialogImage = null;
	            }
	            return;

	        case NETCHOOSE:
	           if((key & L_SOFT_KEY) != 0)
	           {
	                // This acts on the item that led to this prompt, because selectedIndex has not
	                // changed since then.
	                if(selectedIndex == MENU_MOREGAME)
	                {
	                 	Platform.open(MainMIDlet.midlet);
	                }
	                if(selectedIndex == MENU_COMMUNITY)
	                {
		            	if(!Link.isUp())
		            		Platform.reset();
		            	Platform.open(MainMIDlet.midlet,new ExitListener(this));
	                }
	           }
	           if((key & R_SOFT_KEY) != 0)
	           {
	                mode = MENU;
	           }
	           return;
	    }
	}
	
	public final void paint(Graphics graphics) {
	    switch(mode) {
	    
	        case MENU:
	            graphics.drawImage(backgroundImage, 0, 0, 0); 
	            
	            // The clip is a 27-pixel band that starts 60 pixels above the bottom of the
	            // screen. menuImage is a strip of 27-pixel rows, and it is shifted up so that only
	            // the row of the selected item shows in the band.
	            graphics.setClip(0, ScreenSize.height-60, ScreenSize.width,27); 
				if (selectedIndex==MENU_MOREGAME)
				{
					 graphics.setColor(0xdddd00);
					 // Anchor 17 is Graphics.HCENTER | Graphics.TOP, so the label is centred
					 // horizontally in the band.
					 graphics.drawString("精品推荐",ScreenSize.width >> 1, ScreenSize.height - 60,17); 	
				}
				else if(selectedIndex==MENU_COMMUNITY)
				{
					 graphics.setColor(0xdddd00);
					 graphics.drawString("游戏圈圈",ScreenSize.width >> 1, ScreenSize.height - 60,17);			
				}
				else if(selectedIndex==MENU_EXIT)
				{
					 graphics.drawImage(menuImage, ScreenSize.width >> 1, ScreenSize.height - 60-162,17);		
				}
				else {
					// For example, with selectedIndex 3 the image top is at height − 60 − 81, so
					// image rows 81 to 107 fall inside the band. MENU_EXIT uses a fixed offset of
					// 162, which is row 6.
					graphics.drawImage(menuImage, ScreenSize.width >> 1, ScreenSize.height - 60-selectedIndex*27,17);	
				}
				Ui.draw(graphics, ScreenSize.width >> 1, 265 , 150);
	            return;

	        case TXTVIEW:
	        	TextScroller txtScroller = TextScroller.getInstance();
	            // The full clip is restored here because the MENU view leaves a narrow clip set.
	            graphics.setClip(0, 0, ScreenSize.width, ScreenSize.height);
	            graphics.setColor(0xFFFF00);
	            for(int i = txtScroller.first; i <= txtScroller.last; i++)
	                graphics.drawString(txtScroller.lines[i], ScreenSize.width >> 1, 15 + (i - txtScroller.first) * (Ui.font.getHeight() + 5), 17);
	
	            Ui.draw(graphics, -1, 0);
	            return;
	
	        case SOUND:
	        	// 14540032 is the colour 0xDDDD00, the same yellow used for the menu labels.
	        	graphics.setColor(14540032);
	            graphics.drawString("音乐开关:", ScreenSize.width >> 1, 100, 17);
	        	
	            if(Sound.isOn())
	                graphics.drawString("开", ScreenSize.width >> 1, 140, 17);
	            else
	                graphics.drawString("关", ScreenSize.width >> 1, 140, 17);
	            Ui.draw(graphics, ScreenSize.width >> 1, 140, 80);
	            Ui.draw(graphics, -1, 0);
	            return;

	        case SKIP:
	        	MenuList.getInstance().paint(graphics);
	        	return;

	        case SMSCHOOSE:
	        case EXITCHOOSE:
	            graphics.setColor(0);
	            graphics.fillRect(0, 0, 500, 500);		           
	            graphics.setColor(0xffffff);
	            graphics.drawString("确定退出", ScreenSize.width/2, 70, 17);			     
	            graphics.drawString("确定", 1, ScreenSize.height - 25, 0);
				// Anchor 40 is Graphics.RIGHT | Graphics.BOTTOM, which aligns this label's right
				// edge with the edge of the screen.
				graphics.drawString("返回", ScreenSize.width, ScreenSize.height - 25, 40);
				
				return;

	        case SKIPCHOOSE:
	            graphics.setColor(0);
	            graphics.fillRect(0, 0, 500, 500);		           
	            graphics.setColor(0xffffff);
	            graphics.drawString("确定退出", ScreenSize.width/2, 70, 17);			     
	            graphics.drawString("确定", 1, ScreenSize.height - 25, 0);
				graphics.drawString("返回", ScreenSize.width - 45, ScreenSize.height - 25, 0);
				
				return;

	        case LOADRMS:
	        	graphics.drawImage(null, 0, 0, 0);
	            return;
				
	        case NETCHOOSE:
	            graphics.setColor(0);
	            graphics.fillRect(0, 0, 500, 500);		           
	            graphics.setColor(0xffffff);
	            graphics.drawString("需要联网才能使用" , ScreenSize.width/2, 40, 17);
	            graphics.drawString("互动功能,是否联网?", ScreenSize.width/2, 70, 17);			     
	            graphics.drawString("是", 1, ScreenSize.height - 25, 0);
				graphics.drawString("否", ScreenSize.width - 22, ScreenSize.height - 25, 0);
				
				return;
	    }
	}
	
	/**
	 * If an image fails to load, the error is printed, that field and any not yet loaded stay
	 * null, and mode still becomes MENU.
	 */
	public final void load(LoadingStatus status) {
		status.message = "加载图片...";
	    try {
	        backgroundImage = Image.createImage("/start/start.png");
	        menuImage = Image.createImage("/start/menu.png");
	    }
	    catch(IOException e) {
	        e.printStackTrace();
	    }
	    mode = MENU;
	}
	
	/**
	 * The type argument is not used; the method always returns to the main menu.
	 */
	public final void showMenu(int type) {
		mode = MENU;
	}
	
	public final void release() {
	    backgroundImage = null;
	    menuImage = null;
	    
	    instance = null;
	}

	// The second argument is ignored.
	static void deactivate(MenuScreen screen, int value) {
		// INACTIVE is handled by neither the update nor the paint switch, so the screen goes inert
		// until its mode is set again.
		screen.mode = INACTIVE;
	}
	
	/**
	 * The mode values are used only as switch labels; they need not be consecutive, but they must
	 * be distinct.
	 */
	private static final int INACTIVE = 0;
	private static final int MENU = 1;
	private static final int TXTVIEW = 3;
	private static final int SOUND = 4;
	private static final int SKIP = 5;
	private static final int SMSCHOOSE = 6;
	private static final int EXITCHOOSE = 7;
	private static final int SKIPCHOOSE = 8;
	private static final int LOADRMS = 9;
	private static final int NETCHOOSE = 12;
	
	/**
	 * The item indices also serve as row numbers in menuImage when paint draws the MENU view.
	 */
	private static final int MENU_CREATE = 0;
	private static final int MENU_WEBSITE = 1;
	private static final int MENU_SOUND = 2;
	private static final int MENU_LIST = 3;
	private static final int MENU_EMPTY = 4;
	private static final int MENU_CREDITS = 5;
	private static final int MENU_MOREGAME = 6;
	private static final int MENU_COMMUNITY = 7;
	private static final int MENU_EXIT = 8;
	/**
	 * Equal to MENU_EXIT, the last item, and used as the upper wrap bound in MENU navigation.
	 */
	private static final int MENU_MAX = 8;
	/**
	 * Opened by MENU_WEBSITE just before the MIDlet exits.
	 */
	private final static String WEBSITE_URL = "http://wap.portal.example/gamecms/go/jpgd?cpId=YOUR_CP_ID&contentId=YOUR_CONTENT_ID";
	/**
	 * Opened by the left soft key in the LOADRMS mode before the MIDlet exits.
	 */
	private final static String PORTAL_URL = "http://games.portal.example/gamecms/go/jpgd";
	/**
	 * These are key bits tested with &, so one mask can carry several keys. In update, LEFT is
	 * checked before RIGHT and UP before DOWN, so the first of each pair wins.
	 */
	static final int UP = 1;
	static final int DOWN = 4;
	static final int LEFT = 16;
	static final int RIGHT = 64;
	static final int FIRE = 0x100;
	static final int L_SOFT_KEY = 0x400;
	static final int R_SOFT_KEY = 0x800;
}
