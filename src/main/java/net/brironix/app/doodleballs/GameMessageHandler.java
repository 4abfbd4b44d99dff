/*
 * Dispatches integer codes in message.what to UI work: score uploads and downloads through
 * HiscoreManager, progress and alert dialogs, the change name flow, advert visibility through
 * AdManager, and start-up loading. Several cases chain together. Code 12's buttons post 3 or 11,
 * code 11's Ok button stores the text and posts 9, and code 8 starts the background task. Progress
 * dialogs go into the shared Main.progressDialog so other code can dismiss them. Codes with no
 * case, such as 4, 13 and 14, fall to default and do nothing.
 */
package net.brironix.app.doodleballs;

import MenuTest.scoreLoopMenu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.vending.billing.Myandroidmarketbilling;
import com.scoreloop.client.android.core.b.q;
import com.scoreloop.client.android.core.b.r;
import com.scoreloop.client.android.core.b.x;

import highscore.HiscoreManager;
import highscore.UsernameChecker;

import brariRen.Main.GameCanvas;

/** An {@link android.os.Handler} which processes messages for score lists,
 * name changes, purchases, advert visibility and error dialogs. */
final class GameMessageHandler extends Handler {

	final Main mainActivity;

	/** Create a new GameMessageHandler.
	 * @param parent The application to match message calls with. */
	GameMessageHandler ( final Main parent ) {

		// The no-argument Handler constructor binds to the calling thread's Looper, so this must
		// be built on a thread that has one, normally the UI thread.
		super();
		mainActivity = parent;

	}

	@Override
	public final void handleMessage ( final Message message ) {

		switch ( message.what ) {

			// Upload the best score of the current game mode.
			case 1:{

				// The rank is set for the mode before the stored best score of that same mode is
				// uploaded; a mode outside 0 to 2 sets the rank but uploads nothing.
				HiscoreManager
					.getInstance()
					.setRank(
							GameCore.BallGameScreen.gameMode);

				switch ( GameCore.BallGameScreen.gameMode ) {

					case 0:{
						
						HiscoreManager
							.getInstance()
							.uploadScore(
									GameCore.BallGameScreen.maxClassicScore);

						break;

					}

					case 1:{
						
						HiscoreManager
							.getInstance()
							.uploadScore(
									GameCore.BallGameScreen.maxInjectionScore);

						break;

					}

					case 2:{
						
						HiscoreManager
							.getInstance()
							.uploadScore(
									GameCore.BallGameScreen.maxShuffleScore);

						break;

					}

					default:{
						break;
					}

				}

				break;

			}

			// Download the current page of scores.
			case 2:{

				// The dialog belongs to MenuActivity.instance, not mainActivity, and cannot be
				// cancelled, so it stays until other code dismisses Main.progressDialog.
				Main.progressDialog = new ProgressDialog( MenuActivity.instance );
				Main.progressDialog.setCancelable( false );
				Main.progressDialog.setMessage( "waiting..." );
				Main.progressDialog.show();

				final q scoreQuery = q.d();

				// With pageIndex 3 and maxEntries 10, the start rank is 3*10+1 = 31.
				HiscoreManager
						.getInstance()
						.downloadScores(
								GameCore.BallGameScreen.gameMode,
								scoreLoopMenu.pageIndex
										* scoreLoopMenu.maxEntries + 1,
								scoreLoopMenu.maxEntries,
								scoreQuery);

				break;

			}

			// Request the scores around the current user for the selected range.
			case 3:{

				Main.progressDialog = new ProgressDialog( MenuActivity.instance );
				Main.progressDialog.setCancelable( false );
				Main.progressDialog.setMessage( "waiting..." );
				Main.progressDialog.show();

				q scoreQuery = null;

				// Range indices 0, 1 and 2 pick q.d(), q.g() and q.f(), the queries the three
				// range click listeners use; any other value leaves scoreQuery null.
				switch ( Main.rangeIndex ) {

				case 0:
						scoreQuery = q.d();
						break;
					case 1:
						scoreQuery = q.g();
						break;
					case 2:
						scoreQuery = q.f();
						break;
				}

				final HiscoreManager hm = HiscoreManager.getInstance();

				// The mode here comes from scoreLoopMenu.selectedMode, while codes 1 and 2 use
				// BallGameScreen.gameMode.
				final int whichMode = scoreLoopMenu.selectedMode;

				
				// The request is created once, with hm.downloadListener, and is reused by later
				// calls.
				if (hm.scoreRequest == null) {
					hm.scoreRequest = new com.scoreloop.client.android.core.a.f(
							hm.downloadListener, (byte) 0);
				}
				// The query is set on the request before it is issued for the user and mode.
				hm.scoreRequest.a(scoreQuery);
				
				x user = r.a().f();
				System.out.println("name:  " + user.f());
				hm.scoreRequest.a(user, whichMode);			

				break;

			}

			case 5:{

				// The purchase dialog uses mainActivity as its context, unlike the score dialogs.
				Main.progressDialog = new ProgressDialog( mainActivity );
				Main.progressDialog.setCancelable( false );
				Main.progressDialog.setMessage( "buy waiting..." );
				Main.progressDialog.show();

				break;

			}

			case 6:{

				// PurchaseCheckThread posts this code when its counter reaches maxProgress before
				// billing is ready.
				final AlertDialog.Builder b = new AlertDialog.Builder( mainActivity );
				b.setMessage( "服务器超时" );
				b.setPositiveButton( "YES", new DismissClickListener( this ) );
				b.create().show();

				break;

			}

			case 7:{
				
					System.out.println("___________________buynavie");
					Toast.makeText(mainActivity, Myandroidmarketbilling.messages [0],
										   Toast.LENGTH_SHORT).show();
				
				break;	
			}

			case 8:{

				// The flag is set before the task starts; PurchaseCheckThread stops early once it
				// reads false here.
				Main.loading = true;
				mainActivity.startBackgroundTask();
				break;

			}

			// Send the name entered in the change name dialog.
			case 9:{


				HiscoreManager hm =  HiscoreManager.getInstance();
				// NameChangeListener fills entryText before it posts this code. The name is set on
				// the object from r.a().f() before nameChecker.beginSubmit() runs.
				String name = mainActivity.entryText;
				UsernameChecker nameChecker = hm.nameChecker;
				r.a().f().d(name);
				nameChecker.beginSubmit();

				
				Main.progressDialog = new ProgressDialog(MenuActivity
						.instance);
				Main.progressDialog.setCancelable(false);
				Main.progressDialog.setMessage("waiting...");
				Main.progressDialog.show();

			break;
			}

			case 10:{

				r.a().f();
			break;
			}

			case 11:{

				AlertDialog.Builder serverAlert = new AlertDialog.Builder(mainActivity);
			    serverAlert.setTitle("Change Name");
			    // The field is prefilled from user.h(), kept to one line and capped at 10
			    // characters by the length filter.
			    final EditText input = new EditText(GameCanvas.context);
			    x user = r.a().f();
			    input.setText(user.h());
			    input.setSingleLine();
			    input.setFilters(new InputFilter[]{
				   new InputFilter.LengthFilter(10)
				 });
			    serverAlert.setView(input);
			    serverAlert.setPositiveButton("Ok",
			    		new NameChangeListener(this,input));
			    serverAlert.setNegativeButton("Caneal",
					  new CancelClickListener(this));
			    serverAlert.show();
			break;
			}

			case 12:{

			
				// The two buttons post message 3 through ShowMeClickListener or 11 through
				// ChangeNameClickListener.
				AlertDialog.Builder builder = new AlertDialog.Builder(MenuActivity.instance);
				builder.setTitle("Select Function");
				builder.setPositiveButton("Show me",
				  new ShowMeClickListener(this));

				builder.setNegativeButton("Change name",
						  new ChangeNameClickListener(this));

				AlertDialog alertDialog = builder.create();
					alertDialog.show();
				System.out.println("理论显示！");

			break;

			}

			case 15:{
				
				// Any exception from hide is swallowed, so handling continues normally.
				try {

					AdManager.hide();

				} catch ( final Exception e ) {}

				break;

			}

			case 16:{

				Main.showFilterDialog(mainActivity);

				break;

			}

			case 17:{

				// Reattaches to R.id.mainlayout with the current visibility: attach shows the ad
				// when isAdShown() was true and hides it otherwise.
				AdManager.attach( ( RelativeLayout ) mainActivity.findViewById( R.id.mainlayout ),
								  mainActivity, AdManager.isAdShown() );

				break;

			}

			case 18:{

				try {

					// After the view is removed, adShown takes Main.adsEnabled, so a later code 17
					// shows the ad again when ads are enabled.
					AdManager.hide();
					AdManager.adShown = Main.adsEnabled;

				} catch ( final Exception e ) {}

				break;

			}

			case 19:{

				// AdManager.show still adds nothing if the container already holds more children
				// than it had at attach time.
				if ( Main.adsEnabled ) {

					AdManager.show();

				}

				break;

			}

			// Load the saved state, attach ads and set up billing.
			case 20:{

				// SaveData gets the app's internal files directory; loadState must run before its
				// getters are read.
				final String path = mainActivity.getApplicationContext()
												.getFilesDir()
												.getAbsolutePath();

				Main.saveData = new SaveData( "DoodleBalls", "coins", path );

				Main.saveData.loadState();
				Main.adsEnabled = Main.saveData.getByAds();

				GameCore.MainMenuScreen.coins = Main.saveData.getMoney();

				GameCore.MainMenuScreen.sceneUnlocked = Main.saveData.getUnlockedFlags();

				AdManager.attach( ( RelativeLayout )mainActivity.findViewById(
								  R.id.mainlayout ), mainActivity, Main.adsEnabled );
				try {

					// A NullPointerException while building billing becomes message 21, the
					// Android Market alert.
					Main.billing = new Myandroidmarketbilling( mainActivity, Main.licenseKey);
				
				} catch ( final NullPointerException npe ) {
						Main.sendMessage( 21 );
				}

				break;

			}

			case 21:{

				final AlertDialog.Builder b = new AlertDialog.Builder( mainActivity );
				b.setTitle( "Android Market" );
				b.setMessage( "Android Market not initialised. Please accept EULA and restart." );
				b.setNeutralButton( "Ok", new DismissClickListener( this ) );
				b.create().show();

				break;

			}

			default:{
				break;
			}

		}

	}

}
