/*
 * Links the game MIDlet with a separate payment midlet through the javax.microedition.content
 * handler API. Requests go out as Invocations whose second argument is a tagged string. Replies
 * return through invocationResponseNotify or invocationRequestNotify and are routed by the prefix
 * of that tag: restorables, perf test, MCC or purchase. Some calls wait on lock for at most 2 s,
 * and invocationRequestNotify wakes them. The callback-in-progress flags make the public calls
 * throw IllegalStateException when a listener calls back in. The static accessors at the end let
 * code outside the class read or set the private state.
 */
package com.nokia.payment.priv;

import com.nokia.payment.NPayException;
import com.nokia.payment.NPayListener;
import com.nokia.payment.PurchaseData;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.content.ContentHandler;
import javax.microedition.content.ContentHandlerException;
import javax.microedition.content.ContentHandlerServer;
import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;
import javax.microedition.content.RequestListener;
import javax.microedition.content.ResponseListener;
import javax.microedition.midlet.MIDlet;

public final class a implements RequestListener, ResponseListener {

    // purchase listener
    private NPayListener listener = null;
    // perf test listener
    private NPayPerftestListener perftestListener = null;
    /**
     * The registry and server are looked up by the MIDlet's class name in a(NPayListener); most
     * other methods assume registry is set.
     */
    private Registry registry = null;
    private ContentHandlerServer server = null;
    private MIDlet midlet = null;
    // set when the payment midlet could not be verified and setup was started
    private boolean setupLaunched = false;
    // price data (price list and currency)
    private Hashtable priceData = null;
    private volatile boolean h = false;
    // productDataReceived() callback in progress
    private volatile boolean inProductDataCallback = false;
    // purchaseCompleted() callback in progress
    private volatile boolean inPurchaseCallback = false;
    // perfTestResultsReceived() callback in progress
    private volatile boolean inPerfTestCallback = false;
    // set once the payment midlet has answered
    private boolean paymentMidletAnswered = false;
    // price points waiting for product data
    private static String[] pendingPricePoints = null;
	/**
	 * Monitor for the 2000 ms waits in both a(NPayListener) and a(String); invocationRequestNotify
	 * calls notifyAll on it.
	 */
	private Object lock = new Object();

    public a(MIDlet m) {
        midlet = m;
        priceData = d.c();
    }

    /**
     * Throws NPayException code 2 without a registry. A missing server or a
     * ContentHandlerException from getServer is tolerated, so only responses may arrive. When
     * d.d() is true, it waits up to 2 s and then calls d.a(false).
     */
    public final void a(NPayListener listener)
            throws NPayException {

        this.listener = listener;
        registry = Registry.getRegistry(midlet.getClass().getName());
        if (registry == null) {
            throw new NPayException(
                    "Unable to initialize In-App Payment library (registry is null)",
                    2);
        }
        registry.setListener(this);
        try {
            server = Registry.getServer(midlet.getClass().getName());
            if (server != null) {
                server.setListener(this);
            }
        } catch (ContentHandlerException x) {
            ;
        }

        if (d.d()) {
            synchronized (lock) {
				try {
					// The wait ends on notifyAll or after 2000 ms; interruption is ignored.
					lock.wait(2000);
				} catch (InterruptedException ie) {
				}
           }
			d.a(false);
        }
    }

	public final void a(NPayPerftestListener listener) {
				perftestListener = listener;
	}



    /**
     * Sends a request string to the payment midlet. It is refused after setup was launched, and
     * from inside purchaseCompleted.
     */
    public final void a(String purchaseString)
            throws NPayException, SecurityException, IllegalStateException {

			if(setupLaunched) {
				throw new IllegalStateException("Method cannot be called, when launchNPaySetup() has been called.");
			}
			if (inPurchaseCallback) {
			throw new IllegalStateException("purchaseCompleted() callback in progress");
			}


        // Variant id from the "Application-Variant-Id" property,
        // "000000" when it is not defined
        String variant = "000000";

        if (midlet != null) {
		variant = midlet.getAppProperty("Application-Variant-Id");

		if(variant == null || variant.length() == 0) {
			variant = "000000";
		}
	}

        // The MIDlet's own registration is dropped before the handler is invoked.
        registry.unregister(midlet.getClass().getName());
        String[] args = { variant, purchaseString, "1", "Purchase failed" };

        if (d.d()) {
            synchronized (lock) {
				try {
					lock.wait(2000);
				} catch (InterruptedException ie) {
				}
			}
		}

		// Checked again after the wait; if d.d() is still true, nothing is sent and no exception
		// is thrown.
		if (!d.d()) {
            d.a(true);
            Invocation invoke;
            invoke = new Invocation(null, null,
                    "com.nokia.iapmidlet.IAPMidlet", true, null);
            invoke.setArgs(args);
            boolean exitVM = false;
            try {
                // By the content handler API, a true result means this MIDlet must exit before the
                // handler can run, hence notifyDestroyed.
                exitVM = registry.invoke(invoke);
                if (exitVM) {
                    midlet.notifyDestroyed();
                }
            } catch (IllegalArgumentException ex) {
                // Each of the three invocation failures maps to NPayException code 4.
                throw new NPayException("NPAy invoc",4);
            } catch (ContentHandlerException ex) {
				throw new NPayException("NPAy invoc",4);
			} catch (IOException ex) {
				throw new NPayException("NPAy invoc",4);
			}
		}
    }



    /**
     * Requires a listener, or it throws code 3, and refuses while productDataReceived is running.
     * The work runs on a new thread built from b(this, pricePoints).
     */
    public final void a(String[] pricePoints)
            throws NPayException, IllegalStateException {

			if (listener == null) {
			throw new NPayException("No IAPResponseListener found", 3);
			} else {
				if (inProductDataCallback) {
					throw new IllegalStateException("productDataReceived() callback in progress");
				}
			(new Thread(new b(this, pricePoints))).start();
			}
    }



	/**
	 * Joins the tags with colons; for example, {"x","y"} becomes "RESTORABLES_REQ:x:y", and an
	 * empty array sends the bare prefix.
	 */
	public final void b(String[] hashTags)
				throws NPayException, SecurityException, IllegalStateException {

			 StringBuffer purchaseString = new StringBuffer();
			 purchaseString.append("RESTORABLES_REQ");
			 for (int i = 0; i < hashTags.length; i++) {
			 purchaseString.append(":");
			 purchaseString.append(hashTags[i]);
			 }
			 a(purchaseString.toString());
	}



	/**
	 * A price point is a 1-based index into the PriceList array: "3" yields prices[2].
	 * Non-numeric, zero, negative or too-large points give null, as does a missing list or one
	 * that is not String[].
	 */
	private String priceOf(String pricePoint) {
		String priceValue = null;
		if (pricePoint == null) {
			return null;
		}
		if (priceData == null || priceData.get("PriceList") == null) {
			return null;
		}
		Object priceS = priceData.get("PriceList");
		String[] prices;
		if (priceS instanceof String[]) {
			prices = (String [])(priceS);
		} else {
			return null;
		}
		int pp;
		try {
		    pp = Integer.parseInt(pricePoint);
		} catch (NumberFormatException nfe) {
			pp = 0;
		}
		if (pp > 0) {
			if (prices.length >= pp) {
				priceValue = prices[pp-1];
			}
		}
		return priceValue;
	}


	/**
	 * Returns true only when every handler passes the authority check and the MCC counts as known;
	 * success also clears setupLaunched. Any exception gives false.
	 */
	public final boolean a() {

		Invocation invoke = new Invocation(null, null,
		"com.nokia.iapmidlet.IAPMidlet", true, null);
		 try {

			a(invoke);
			 if (mccUnknown()) {
				 return false;
			 }
		} catch (Exception ex) {
			return false;
		}
		 setupLaunched = false;
		 return true;

	}



	/**
	 * Returns quietly when the MCC is known; otherwise it sends FETCH_MCC_REQ. If the handler
	 * check throws, it sets setupLaunched, which blocks a(String) until a() succeeds, and starts a
	 * thread built from c(this).
	 */
	public final void b() {

		Invocation invoke = new Invocation(null, null,
			  "com.nokia.iapmidlet.IAPMidlet", true, null);
		try {
			a(invoke);
			String mcc;
			// Short-circuit evaluation means d.a() is read only when mccUnknown() is true.
			if (!mccUnknown() || (mcc = d.a()) != null && mcc.length() == 3) {
				return;
 			}
			try {
				a("FETCH_MCC_REQ");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (Exception ex) {
			setupLaunched = true;
			(new Thread(new c(this))).start();
		}
	}

        /**
         * Throws when no handler is found; code 5 for a handler with a null authority; code 6 when
         * an authority contains neither accepted substring. An empty handler array passes.
         */
        private void a(Invocation invoke)
	throws ContentHandlerException, SecurityException, IOException, NPayException,
				IllegalArgumentException, NullPointerException {

	ContentHandler[] handlers = registry.findHandler(invoke);
	if (handlers == null) {
	throw new ContentHandlerException("Handler for payment midlet not found",
	                                   0);
	}
	for (int i = 0; i < handlers.length; i++) {
	String trustedAuthority = handlers[i].getAuthority();
	if (trustedAuthority == null) {
	throw new NPayException("Missing payment midlet authority", 5);
	}
	if (trustedAuthority.indexOf("Nokia") == -1 &&
	trustedAuthority.indexOf("NOCA") == -1) {
	throw new NPayException("Untrusted payment midlet authority "
	+ (trustedAuthority != null ? trustedAuthority : ""),6);
	}
	}
	}




    /**
     * Reads one response without blocking; args[0] is the variant and args[1] the tag. Early
     * returns for restorables, perf test and MCC skip the drain loop at the end.
     */
    public final void invocationResponseNotify(Registry registry) {
		d.a(false);
        paymentMidletAnswered = true;
		Invocation req = registry.getResponse(false);
		String variantId = null;
        String hashTag = null;
        int statusCode = 1;
        String errorStatus = null;
        String signature = null;
        PurchaseData purchaseData = null;

        try {
            variantId = req.getArgs()[0];
            hashTag = req.getArgs()[1];

			if (hashTag.startsWith("RESTORABLES")) {
				// Restore responses are not handled here
				return;
			}
			if (hashTag.startsWith("PERF_TEST")) {
				String[] tkns = {null, null, null};
				if(hashTag.startsWith("PERF_TEST_RESP")) {
					// Tags other than PERF_TEST_RESP pass nulls to the perf listener.
					tkns = d.a(hashTag,":");
				}
							inPerfTestCallback = true;
							// Pass the results to the perf test listener

							if(perftestListener != null) {
							perftestListener.perfTestResultsReceived(tkns[1],tkns[2]);
							}

				inPerfTestCallback = false;
				return;
			}


			if (hashTag.startsWith("FETCH_MCC")) {

				mccReceived(hashTag);
				return;
				}

            // Purchase replies carry status code, error text, an IMEI that is passed to d.b, and a
            // signature in args 2 to 5.
            int i = 2;
			String imei;
			statusCode = Integer.parseInt(req.getArgs()[i]);
			i++;
			errorStatus = req.getArgs()[i];
			i++;
			imei = req.getArgs()[i];
			d.b(imei);
			i++;
			signature = req.getArgs()[i];

        } catch (Exception ex) {
			purchaseData = new PurchaseData("", "", 1, "Invalid parameter from payment midlet", "");
        }

               purchaseData = new PurchaseData(variantId, hashTag,
                    statusCode, errorStatus, signature);

            // While the flag is set, a(String) called from the listener throws
            // IllegalStateException.
            inPurchaseCallback = true;
            listener.purchaseCompleted(purchaseData);
            inPurchaseCallback = false;

            // Discards any queued responses, so one notification yields at most one
            // purchaseCompleted.
            while(registry.getResponse(false) != null) {
                // drain the remaining responses
            }
    }

	/**
	 * The MCC stays "NA" unless the tag starts with FETCH_MCC_RESP and token 1 has exactly 3
	 * characters. After storing it, priceData is reloaded and the product request is rerun with
	 * the price points saved by c(String[]).
	 */
	private void mccReceived(String hashTag)
			throws IllegalStateException, NPayException {
		String mcc = "NA";

		if (hashTag != null && hashTag.startsWith("FETCH_MCC_RESP")) {
				String[] tkns = d.a(hashTag, ":");
				mcc = tkns[1];
		}

		if (mcc == null || mcc.length() != 3) {
				mcc = "NA";
			}

		d.a(mcc);

		priceData = d.c();
		a(pendingPricePoints);
	}

     /**
      * Any incoming request counts as an answer and drops this MIDlet's registration. A FETCH_MCC
      * tag is handled and returns without notifying; any other tag, or any exception, falls
      * through to wake the waiters on lock.
      */
     public final void invocationRequestNotify(ContentHandlerServer handler) {
		 d.a(false);
        paymentMidletAnswered = true;
        registry.unregister(midlet.getClass().getName());

		 try {
			String hashTag;
			Invocation req = handler.getRequest(false);
			if (req.getArgs()[1] != null) {
			hashTag = req.getArgs()[1];
			if (hashTag.startsWith("FETCH_MCC")) {

			mccReceived(hashTag);
			return;
			}
			}
			}catch(Exception ioEx) { ; }

		synchronized (lock) {
				lock.notifyAll();
		}

    }

	/**
	 * For example, bearer 1, length 160 and authentication on give "PERF_TEST_AUTH_REQ:1:160".
	 * Send errors are printed, not thrown.
	 */
	public final void a(int bearer, int msgLength, boolean noAuthentication) {
			if(inPerfTestCallback) {
				throw new IllegalStateException("perfTestResultReceived() callback in progress");
			}

			StringBuffer purchaseString = new  StringBuffer();

			if(noAuthentication) {
			    purchaseString.append("PERF_TEST_NOA_REQ");
			} else {
				purchaseString.append("PERF_TEST_AUTH_REQ");
			}


						purchaseString.append(":").append(bearer);

						purchaseString.append(":").append(msgLength);

										try {
										a(purchaseString.toString());
										} catch(Exception ex) {
										ex.printStackTrace();
										}
    }
	/**
	 * Once the payment midlet has answered, the MCC is always treated as known; otherwise it is
	 * known only when d.b() is exactly 3 characters.
	 */
	private boolean mccUnknown() {
	    if (paymentMidletAnswered) {
		return false;
		}


	    String mcc = d.b();
	    return (mcc == null || mcc.length() != 3);
	}


	/**
	 * Saves the price points so mccReceived can reissue the product request; returns its argument.
	 */
	static String[] c(String[] fields) {
			pendingPricePoints = fields;
			return fields;
	}

	static String[] c() {
			return pendingPricePoints ;
	}

	/**
	 * Reads the app property for price point pp, for example "Nokia-IAP-Pricepoint-5" for pp "5";
	 * null without a MIDlet.
	 */
	static String a(a manager,String pp) {
			if (manager.midlet != null) {
				return manager.midlet.getAppProperty("Nokia-IAP-Pricepoint-" + pp);
			}
			return null;
	}

	static String b(a manager, String pp) {
			return manager.priceOf(pp);
	}

	/**
	 * Gives the Currency entry only when it is a String; otherwise null.
	 */
	static String a(a manager) {
			if (manager.priceData == null || manager.priceData.get("Currency") == null) {
					return null;
				}
			Object currency =  manager.priceData.get("Currency");
			String curr;
			if (currency instanceof String) {
				curr = (String)(currency);
				} else {
				return null;
			}
			return curr;
	}

	static boolean a(a manager, boolean value) {
			manager.inProductDataCallback = value;
			return value;
	}

	static NPayListener b(a manager) {
			return manager.listener;
	}


	/**
	 * For example, 1234567 ms rounds to 1000000. Any of the four registration exceptions leaves
	 * the registry unchanged.
	 */
	static void c(a manager) {
		try {
			// Round the current time down to a multiple of 500000 ms
			long currentTimeMillis = System.currentTimeMillis();
			long interval = 500000;
			long roundedTime = currentTimeMillis - (currentTimeMillis % interval);
			manager.registry.register(manager.midlet.getClass().getName(), null, null, null, null, "installChapiCallback" + Long.toString(roundedTime), null);
		} catch (SecurityException x) {
		} catch (IllegalArgumentException x) {
		} catch (ContentHandlerException x) {
		} catch (ClassNotFoundException x) {
		}
	}


	static MIDlet d(a manager) {
			return manager.midlet;
		}


   }
