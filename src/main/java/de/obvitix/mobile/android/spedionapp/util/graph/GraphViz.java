/*
 * Builds dot source text line by line in a StringBuilder; start_graph opens a digraph plus a
 * labelled cluster subgraph, so end_graph must close two braces.
 */
package de.obvitix.mobile.android.spedionapp.util.graph;

public class GraphViz {
	private final StringBuilder graph = new StringBuilder();

	public void add(String line) {
		graph.append(line);
	}

	public void addln(String line) {
		graph.append(line + ";\n");
	}

	public String getDotSource() {
		return graph.toString();
	}

	public String start_graph(String title) {
		return "digraph " + '"' + "" + title + '"' + " {" + '\n' + "subgraph cluster01{" + '\n' + "label=\"" + title + "\"";
	}

	public void addln() {
		graph.append('\n');
	}

	public String end_graph() {
		return "}" + '\n' + "}";
	}
}
