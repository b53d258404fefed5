// Stand-in for Firebase App Indexing's builders.IndexableBuilder: collects a type, a name and a URL.
package com.google.firebase.appindexing.builders;

import com.google.firebase.appindexing.Indexable;

public class IndexableBuilder {
	private final String type;
	private String name;
	private String url;

	IndexableBuilder(String type) {
		this.type = type;
	}

	public IndexableBuilder setName(String name) {
		this.name = name;
		return this;
	}

	public IndexableBuilder setUrl(String url) {
		this.url = url;
		return this;
	}

	/** What the built Indexable prints; subclasses add their own fields. */
	String describe() {
		return "type=" + type + ", name=" + name + ", url=" + url;
	}

	public Indexable build() {
		final String text = "Indexable{" + describe() + "}";
		return new Indexable() {
			@Override
			public String toString() {
				return text;
			}
		};
	}
}
