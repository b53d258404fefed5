// Stand-in for Firebase App Indexing's Indexable: a piece of content, made by a builders.IndexableBuilder.
package com.google.firebase.appindexing;

public interface Indexable {
}
