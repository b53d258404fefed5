// Stand-in for Firebase App Indexing's builders.DigitalDocumentBuilder: an IndexableBuilder with a text.
package com.google.firebase.appindexing.builders;

public class DigitalDocumentBuilder extends IndexableBuilder {
	private String text;

	DigitalDocumentBuilder(String type) {
		super(type);
	}

	public DigitalDocumentBuilder setText(String text) {
		this.text = text;
		return this;
	}

	@Override
	String describe() {
		return super.describe() + ", text=" + text;
	}
}
