/*
 * Adds an initializeFirebase extension to FirebaseScope that returns the result of
 * FirebaseApp.initializeApp(context).
 */
package app.firebase

import android.content.Context
import app.firebase.FirebaseApp

fun FirebaseScope.initializeFirebase(context: Context) = FirebaseApp.initializeApp(context)
