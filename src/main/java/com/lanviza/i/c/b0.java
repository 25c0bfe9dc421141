/*
 * Hides page elements that match CSS selectors in the WebViews under a set of views when a
 * screenshot is drawn, and reports whether the pages stayed still while they were measured. a()
 * resets shared state and injects a MutationObserver into each WebView. When the last injection
 * answers, a visual-state request goes to every WebView, and when the last of those completes the
 * listener gets the draw command from b(). That command asks each WebView for the boxes of every
 * selector, maps them to screen pixels and hands them to a finisher, which draws black rectangles
 * and rechecks the WebView states before reporting success. The atomic counter a_3 counts
 * outstanding asynchronous answers across all three phases, and each phase moves on when it drops
 * to zero.
 */
package com.lanviza.i.c;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class b0 {

	private static final String h = "WebViewPainter";

	/**
	 * Delay in milliseconds passed to postDelayed between drawing the overlay and rechecking the
	 * WebView states; success is reported only after that recheck.
	 */
	private static final long i_2 = 64;

	/**
	 * Number of asynchronous answers still outstanding: observer installs, visual-state requests
	 * and selector evaluations each add one when sent and take one when answered, and whoever sees
	 * it reach zero starts the next step. a() resets it to zero, discarding any count left from an
	 * earlier round.
	 */
	final AtomicInteger a_3 = new AtomicInteger(0);

	/**
	 * Per-WebView state snapshots keyed by the WebView instance; a() clears it, the first sighting
	 * of a WebView stores a new c0, and later sightings compare against that stored entry without
	 * replacing it.
	 */
	private final Map<WebView, c0> d = new HashMap<>();

	/**
	 * Draw command built once in the constructor; b() hands out this same instance every time, so
	 * its one-shot guard holds for the life of this object.
	 */
	private final com.lanviza.i.c.d0.b c_3;

	/**
	 * Receives null when there is nothing to hide, or the draw command once every WebView has
	 * reported its visual state.
	 */
	private final q e_2;

	/**
	 * c() is called on each path that gives up, d() followed by a message through a() on each path
	 * that finishes, and b() supplies the canvas the overlay is drawn on.
	 */
	final r f;

	/**
	 * Canvas taken from the reporter when the overlay is drawn; it stays set after the finisher
	 * returns.
	 */
	private Canvas g = null;

	/**
	 * Roots searched for WebViews; every phase rescans them instead of keeping a list of WebViews.
	 */
	private final List<View> b;

	/**
	 * views is kept by reference, so later changes to that list are seen by every phase.
	 */
	public b0(Set<String> selectors, List<View> views, q listener, r reporter) {
		this.c_3 = b(selectors);
		this.e_2 = listener;
		this.f = reporter;
		this.b = views;
	}

	final com.lanviza.i.c.d0.b b() {
		return c_3;
	}

	/**
	 * Builds the one-shot draw command. Before each selector evaluation it draws prev onto the
	 * canvas; every answer's boxes go into one shared list, and the finisher runs when the pending
	 * count returns to zero.
	 */
	private com.lanviza.i.c.d0.b b(final Set<String> selectors) {
		final e finisher = a(selectors);
		return new com.lanviza.i.c.d0.b() {

			private boolean a_3 = false;

			// The script returns [[mutationCount], [[left, top, right, bottom], ...]] with
			// getBoundingClientRect values in CSS pixels relative to the viewport, then
			// disconnects and deletes the observer installed in a(). JSONObject.quote turns the
			// selector into a JS string literal, so quotes inside it do not end the string.
			private String a(String selector) {
				return "(function() {" +
						"    var elements = document.querySelectorAll(" + JSONObject.quote(selector) + ");" +
						"    var output = [];" +
						"    for (var i=0; i<elements.length; i++) {" +
						"        var box = elements[i].getBoundingClientRect();" +
						"        var size = [box.left, box.top, box.right, box.bottom];" +
						"        output.push(size);" +
						"    }" +
						"    const body = document.getElementsByTagName('body')[0];" +
						"    const count = body._lanviza_mutation_counter;" +
						"    const observer = body._lanviza_mutation_observer;" +
						"    observer.disconnect();" +
						"    delete body._lanviza_mutation_observer;" +
						"    delete body._lanviza_mutation_counter;" +
						"    return [[count], output];" +
						"})();";
			}

			@Override
			public void a(final Canvas canvas, final com.lanviza.i.c.d0.b prev) {
				// A call with a null canvas reports failure without setting the guard; once a call
				// with a canvas has started, later calls do nothing.
				if (a_3) {
					return;
				}
				if (canvas == null) {
					b0.this.f.c();
					return;
				}
				a_3 = true;

				// Evaluations are queued and run only after the loop, so the zero-WebView and
				// no-selector checks below see the counter before any evaluation adds to it, and
				// every WebView's timers are paused first.
				final List<Runnable> scripts = new ArrayList<>();
				// Every callback adds its boxes here, and any answer that saw a mutation.
				final List<RectF> hidden = new ArrayList<>();
				final List<JSONArray> mutated = new ArrayList<>();
				int webViewCount = 0;
				for (View v : b0.this.b) {
					for (final WebView webView : com.lanviza.l.c.i.a(v, WebView.class)) {
						// Refreshes this WebView's stored state before its selectors are asked.
						b0.this.a(webView);
						webViewCount++;

						if (selectors.size() > 0) {
							for (String selector : selectors) {

								final String script = a(selector);
								final View hostView = v;

								// Timers stay paused until this script's answer arrives; each path
								// of the callback, including the JSON error path, resumes them.
								webView.pauseTimers();

								final ValueCallback<String> callback = new ValueCallback<String>() {
									private RectF a(double left, double top, double right, double bottom) {
										return new RectF(
												a(left),
												a(top),
												a(right),
												a(bottom));
									}

									// Converts a CSS coordinate to pixels: densityDpi/160 and
									// density cancel, leaving the WebView scale, so with
									// densityDpi 420, density 2.625 and scale 2.625 a value of 100
									// becomes 262.5.
									private float a(double coordinate) {
										final Context context = hostView.getContext();
										final Resources resources = context.getResources();
										final DisplayMetrics metrics = resources.getDisplayMetrics();
										return ((float) coordinate)
												* ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT)
												* webView.getScale() / metrics.density;
									}

									// Moves rect from origin's coordinates into destination's:
									// adds the difference of their screen positions, subtracts the
									// WebView scroll, and adds to y the gap below the root view.
									private RectF a(RectF rect, View origin, View destination) {
										int[] originLocation = new int[2];
										int[] destinationLocation = new int[2];
										origin.getLocationOnScreen(originLocation);
										destination.getLocationOnScreen(destinationLocation);

										final Context context = hostView.getContext();
										final Resources resources = context.getResources();
										final DisplayMetrics metrics = resources.getDisplayMetrics();
										final View rootView = hostView.getRootView();

										// Part of the screen height not covered by the root view.
										final int navBarHeight = Math.max(0, metrics.heightPixels - rootView.getMeasuredHeight());

										final int xShift = originLocation[0] - destinationLocation[0] - webView.getScrollX();
										final int yShift = originLocation[1] - destinationLocation[1] - webView.getScrollY() + navBarHeight;
										// Inflate the rect by about 1dp on each side.
										final int inflationPx = (int)Math.ceil(metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);

										return new RectF(
												rect.left + xShift - inflationPx,
												rect.top + yShift - inflationPx,
												rect.right + xShift + inflationPx,
												rect.bottom + yShift + inflationPx);
									}

									// Intersects rect with limitView's on-screen bounds by taking
									// the inner edge on each side; without overlap the result has
									// left > right or top > bottom.
									private RectF a(RectF rect, View limitView) {
										int[] viewOrigin = new int[2];
										limitView.getLocationOnScreen(viewOrigin);
										RectF viewRect = new RectF(
												viewOrigin[0],
												viewOrigin[1],
												viewOrigin[0] + limitView.getWidth(),
												viewOrigin[1] + limitView.getHeight());
										return new RectF(
												Math.max(rect.left, viewRect.left),
												Math.max(rect.top, viewRect.top),
												Math.min(rect.right, viewRect.right),
												Math.min(rect.bottom, viewRect.bottom));
									}

									@Override
									public void onReceiveValue(String arg) {
										// A null answer comes from the pre-KitKat path of
										// a(WebView, String, ValueCallback), which calls back at
										// once without evaluating.
										if (arg == null) {
											Log.w(com.lanviza.a.a, "Skipping WebView screenshot due to api level incompatibility");
											webView.resumeTimers();
											b0.this.f.c();
											return;
										}
										// The string null is what evaluation yields when the
										// script's result serializes to null.
										if (arg.equals("null")) {
											Log.w(com.lanviza.a.a, "Skipping WebView screenshot due to null response from WebView");
											webView.resumeTimers();
											b0.this.f.c();
											return;
										}

										// Takes a fresh snapshot and compares it with the stored
										// one using the comparison chosen by the true flag.
										b0.this.a(webView, true);

										com.lanviza.i.c.d0.b overlayCommand = null;

										try {
											JSONArray outerArray = new JSONArray(arg);
											// Every matched element's rectangle joins the overlay.
											if (outerArray.length() == 2) {
												JSONArray selectors = outerArray.getJSONArray(1);
												for (int index = 0; index < selectors.length(); index++) {
													JSONArray toBeHidden = selectors.getJSONArray(index);
													double left = toBeHidden.getDouble(0);
													double top = toBeHidden.getDouble(1);
													double right = toBeHidden.getDouble(2);
													double bottom = toBeHidden.getDouble(3);
													// Each box is scaled to pixels, shifted from WebView
													// to host view coordinates and then clipped to the
													// WebView's screen bounds.
													hidden.add(a(
																	a(a(left, top, right, bottom), webView, hostView),
																	webView));
												}
												if (hidden.size() > 0) {
													// Fills each rect black; the shared list is read
													// when this command draws, not when it is built.
													overlayCommand = new com.lanviza.i.c.d0.b() {
														@Override
														public void a(Canvas canvas, com.lanviza.i.c.d0.b prev) {
															Paint paint = new Paint();
															paint.setColor(Color.BLACK);
															for (RectF rect : hidden) {
																canvas.drawRect(rect, paint);
															}
														}
													};
												}
											}
											// c() also counts a missing counter as a mutation, so
											// such an answer is kept here.
											if (c(outerArray)) {
												mutated.add(outerArray);
											}
											// The finisher runs only when the last pending
											// evaluation answers. Its overlay covers the boxes of
											// every callback, and it gets the first answer that saw a
											// mutation, else this one.
											if (b0.this.a_3.decrementAndGet() == 0) {
												finisher.a(overlayCommand, mutated.isEmpty() ? outerArray : mutated.get(0));
											}
											webView.resumeTimers();

										} catch (JSONException error) {
											Log.e(com.lanviza.a.a, "Error during receiving selector rect: ", error);
											webView.resumeTimers();
										}
									}
								};



								scripts.add(new Runnable() {
									@Override
									public void run() {
										prev.a(canvas, null);
										// Adds one to the pending count before evaluating, so this
										// script counts as pending until its callback takes it
										// off.
										b0.this.a(webView, script, callback);
									}
								});
							}
						} else {
							// Nothing is pending here: report once, at the first WebView.
							if (webViewCount == 1 && b0.this.a_3.get() == 0) {
								b0.this.e_2.a(null);
								b0.this.f.d();
								b0.this.f.a(com.lanviza.g.e.c.I, "Took a screenshot with 0 hidden WebView elements");
							}
						}
					}
				}
				// No WebView under any view: report now, since no callback will come.
				if (webViewCount == 0) {
					b0.this.e_2.a(null);
					b0.this.f.d();
					b0.this.f.a(com.lanviza.g.e.c.I, "Took a screenshot with 0 WebViews");
				}
				for (Runnable script : scripts) {
					script.run();
				}
			}
		};
	}

	/**
	 * Starts a round. From Android M on, it clears the tracked states and pending count and
	 * installs an observer in each WebView, reporting at once if there are none. Below M it gives
	 * up if any WebView exists, since postVisualStateCallback, used later, needs M.
	 */
	public void a() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			f.a(com.lanviza.g.e.c.I, "Installing WebView mutation observers...");

			d.clear();
			a_3.set(0);

			int count = 0;
			for (View v : b) {
				for (final WebView webView : com.lanviza.l.c.i.a(v, WebView.class)) {
					++count;
					a(webView, e_2);
				}
			}
			if (count == 0) {
				e_2.a(null);
				f.d();
				f.a(com.lanviza.g.e.c.I, "Took a screenshot with 0 WebViews");
			}
		} else {
			int count = 0;
			for (View v : b) {
				for (final WebView webView : com.lanviza.l.c.i.a(v, WebView.class)) {
					++count;
				}
			}
			if (count > 0) {
				f.c();
			} else {
				e_2.a(null);
				f.d();
				f.a(com.lanviza.g.e.c.I, "Took a screenshot with 0 WebViews");
			}
		}
	}

	/**
	 * Every script goes through here so the pending count rises by one per request; below KitKat
	 * the callback gets null right away.
	 */
	private void a(WebView webView, String script, ValueCallback<String> callback) {
		// Send evaluate request and increase pending evaluation count
		a_3.incrementAndGet();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.evaluateJavascript(script, callback);
		} else {
			callback.onReceiveValue(null);
		}
	}

	/**
	 * The injected observer counts every attribute and child change in body and its subtree,
	 * starting from 0. Each WebView gets its own completion, but only the callback that brings the
	 * pending count to zero runs its completion.
	 */
	private void a(final WebView webView, final q listener) {
		final f completion = a(b, listener);
		a(webView, "(function() {" +
				"    const body = document.getElementsByTagName('body')[0];" +
				"    const config = { attributes: true, childList: true, subtree: true };" +
				"    const callback = function(mutations) {" +
				"        body._lanviza_mutation_counter++;" +
				"    };" +
				"    const observer = new MutationObserver(callback);" +
				"    observer.observe(body, config);" +
				"    body._lanviza_mutation_counter = 0;" +
				"    body._lanviza_mutation_observer = observer;" +
				"})();", new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String arg) {
				if (b0.this.a_3.decrementAndGet() == 0) {
					completion.a();
				}
			}
		});
	}

	/**
	 * Refreshes the stored state using equals for the comparison.
	 */
	void a(WebView webView) {
		a(webView, false);
	}

	/**
	 * Stores a first snapshot for an unseen WebView. For a known one it builds a new c0 and
	 * compares, by equals when incompatibility is false and by previousState.a(newState) when
	 * true; on a mismatch previousState.a() is called, and the stored entry is never replaced.
	 */
	private void a(WebView webView, boolean incompatibility) {
		if (!d.containsKey(webView)) {
			d.put(webView, new c0(webView));
		} else {
			c0 previousState = d.get(webView);
			c0 newState = new c0(webView);
			if (!incompatibility) {
				if (!previousState.equals(newState)) {
					previousState.a();
				}
			} else {
				if (!previousState.a(newState)) {
					previousState.a();
				}
			}
		}
	}

	/**
	 * With selectors, it stops at the first WebView found unless work is still pending. A null or
	 * mutated answer gives up. With nothing pending, every tracked WebView must pass b() for the
	 * overlay to be drawn on the reporter's canvas, and all must pass again after i_2 ms for
	 * success.
	 */
	private e a(final Set<String> selectors) {
		return new e() {
			@Override
			public void a(com.lanviza.i.c.d0.b overlayCommand, JSONArray outerArray) {
				if (selectors.size() > 0) {
					Set<WebView> webViewSet = new HashSet<>();
					for (View v : b0.this.b) {
						for (WebView webView : com.lanviza.l.c.i.a(v, WebView.class)) {
							if (webViewSet.contains(webView)) {
								continue;
							}
							webViewSet.add(webView);
							b0.this.a(webView, true);
							if(outerArray == null) {
								Log.w(com.lanviza.a.a, "Skipping WebView screenshot due to api level incompatibility");
								b0.this.f.c();
								return;
							} else {
								boolean mutationObserved = c(outerArray);
								if (mutationObserved) {
									Log.v(com.lanviza.a.a, "Mutation observed during screenshots of WebView, skipping sending screenshots! " + outerArray.optJSONArray(0));
									b0.this.f.c();
									return;
								} else if (b0.this.a_3.get() == 0) {
									boolean unstableStateForAllWebViews = true;
									// The flag starts true and turns false at the first WebView
									// whose b() fails, yet every WebView is still refreshed.
									for (WebView wView : b0.this.d.keySet()) {
										b0.this.a(wView, true);
										if (!unstableStateForAllWebViews || !b0.this.d.get(wView).b()) {
											unstableStateForAllWebViews = false;
										}
									}
									if (overlayCommand != null && unstableStateForAllWebViews) {
										b0.this.g = b0.this.f.b();
										overlayCommand.a(b0.this.g, null);
										// v is the view being scanned; the recheck runs on its
										// message queue after i_2 ms.
										v.postDelayed(new Runnable() {
											@Override
											public void run() {
												boolean unstableState = true;
												for (WebView wView : b0.this.d.keySet()) {
													b0.this.a(wView, true);
													if (!unstableState || !b0.this.d.get(wView).b()) {
														unstableState = false;
													}
													b0.this.d.get(wView).c();
												}
												if (unstableState) {
													b0.this.f.d();
													b0.this.f.a(com.lanviza.g.e.c.I, "Took a screenshot with " + selectors.size() + " hidden web elements");
												} else {
													Log.v(com.lanviza.a.a, "Mutation detected during screenshots of WebView after threshold delay!");
													b0.this.f.c();
												}
											}
										}, b0.i_2);
									} else {
										Log.v(com.lanviza.a.a, "Mutation detected during screenshots of WebView due to user gesture or DOM animations, skipping sending screenshots!");
										b0.this.f.c();
									}
									// The check above covered every tracked WebView: one overlay
									// and one report a round.
									return;
								}
							}
						}
					}
				} else if (b0.this.a_3.get() == 0) {
					b0.this.e_2.a(null);
					b0.this.f.d();
					b0.this.f.a(com.lanviza.g.e.c.I, "Took a screenshot with 0 hidden WebView elements");
				}
			}
		};
	}

	/**
	 * A mutation counter other than [0] means the page changed.
	 */
	private static boolean c(JSONArray outerArray) {
		// E.g. [[0],[...]] gives false, [[3],[...]] gives true, and a first element that is not an
		// array gives true.
		return outerArray.optJSONArray(0) == null || !outerArray.optJSONArray(0).toString().equals("[0]");
	}

	private f a(final List<View> views, final q callback) {
		// Each call makes a new d; only the one whose observer callback drops the pending count to
		// zero is used.
		return new d(this, views, callback);
	}

	/**
	 * Runs once every mutation observer is installed: asks each WebView for a visual-state callback,
	 * one pending count each, and d.a hands the listener the draw command when the last has drawn.
	 */
	static class d implements f {

		/**
		 * Shared by all d instances, so each visual-state request in the process gets a distinct
		 * id.
		 */
		private static final AtomicLong a_1 = new AtomicLong(0);

		final b0 owner;
		final List<View> views;
		final q listener;

		d(final b0 owner, final List<View> views, final q listener) {
			this.owner = owner;
			this.views = views;
			this.listener = listener;
		}

		@Override
		public void a() {
			for (View v : views) {
				for (WebView webView : com.lanviza.l.c.i.a(v, WebView.class)) {
					final long requestId = a_1.incrementAndGet();
					owner.a_3.incrementAndGet();
					webView.postVisualStateCallback(requestId, new a(this, webView, requestId));
				}
			}
		}

		/**
		 * Records the WebView state on every visual-state callback. The pending count drops only when the
		 * returned id equals requestId.
		 */
		static class a extends android.webkit.WebView.VisualStateCallback {

			final d completion;
			final WebView webView;
			final long requestId;

			a(final d completion, final WebView view, final long requestId) {
				this.completion = completion;
				this.webView = view;
				this.requestId = requestId;
			}

			@Override
			public void onComplete(long timestamp) {
				completion.owner.a(webView);
				if (requestId == timestamp && completion.owner.a_3.decrementAndGet() == 0) {
					// The listener gets the command first, and the state is recorded again after
					// it returns.
					completion.listener.a(completion.owner.b());
					completion.owner.a(webView);
				}
			}
		}
	}

	/**
	 * Completion started once the observer installs have all answered.
	 */
	interface f {

		void a();
	}

	/**
	 * Gets the overlay, null when no box was collected, and the answer to check for mutations.
	 */
	private interface e {

		void a(com.lanviza.i.c.d0.b overlay, JSONArray mutationsWithLayout);
	}
}
