/*
 * Breaks a label at spaces into lines no wider than a limit, for drawing inside fault tree nodes.
 * split returns the lines, along with the length of the widest line, in a SplitResult; main runs
 * it on a fixed sample.
 */
package laser.littlejil.analysis.fta.faulttree.printer;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Splits the tokens of a label into multiple lines so that it can be
 * displayed within nodes in graphical representations of fault trees.
 */

public class LabelSplitter {
	
	public SplitResult split(String label,int maxWidth){
		SplitResult ret = new SplitResult();
		StringTokenizer tokenizer = new StringTokenizer(label," ");
		
		List<String>  tokens = new ArrayList<String>();
		while(tokenizer.hasMoreElements()){
			String token = (String)tokenizer.nextElement();
			tokens.add(token);
			// A token as long as the limit would not fit with its trailing space, so the limit
			// grows to its length plus one. For example, with limit 10, the 12-character sample
			// token raises the limit to 13.
			if(token.length() >= maxWidth){
				maxWidth = token.length() + 1;
			}
		}
		
		int width = 0;
		String line = "";
		for(String token: tokens){
			// Width counts each token plus one space. A line that fills exactly is flushed at
			// once, so no empty line is emitted. With limit 13, the sample gives "asd aa",
			// "dssadasd" and "asdads<>asda", and maxWidth 12.
			if(width + token.length() + 1 <= maxWidth){
				line +=token+" ";
				width += token.length() + 1;
				if(width == maxWidth){
					ret.lines.add(line.trim());
					line = "";
					width = 0;
				}
			}
			else{
				ret.lines.add(line.trim());
				line = token + " ";
				width = token.length() + 1;
			}			
		}
		if(line.trim().length() != 0){
			ret.lines.add(line.trim());
		}
		
		for(String l: ret.lines){
			if(l.length()>ret.maxWidth){
				ret.maxWidth = l.length();
			}
		}
		return ret;
	}	
	
	
	public static void main(String args[]){
		String label = "asd aa dssadasd asdads<>asda";
		LabelSplitter splitter = new LabelSplitter();
		SplitResult result = splitter.split(label,10);
		for(String s: result.lines){
			System.out.println(s);
		}
	}
	
	class SplitResult{
		public List<String> lines = new ArrayList<String>();
		public int maxWidth = 0;

		public SplitResult(){
		}
	}
	
}
