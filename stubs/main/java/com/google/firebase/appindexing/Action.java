// Stand-in for Firebase App Indexing's Action (firebase-appindexing): a user action, made by builders.Actions.
package com.google.firebase.appindexing;

public interface Action {
}
