package laser.littlejil.analysis.fta.quantitative.delegate;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.PrintStream;
import java.util.List;

import laser.littlejil.analysis.fta.derivation.delegate.DelegateFaultTreeFactory;
import laser.littlejil.analysis.fta.derivation.delegate.FaultTreeDelegate;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.quantitative.mcmc.ConstantProbability;

/**
 * This class provides an extension for Fault Tree Delegate to save/load
 * probability together with the fault tree. 
 * 
 */
public class QuantitativeFaultTreeDelegate extends FaultTreeDelegate {

	private static final long serialVersionUID = 1L;

	/**The probability used for primary events that have no value in the file.*/
	public static double DEFAULT_PROBABILITY = 0.05;

	public QuantitativeFaultTreeDelegate(DelegateFaultTreeFactory factory) {
		super(factory);
	}

	/**
	 * Save all primary events to file.
	 * 
	 * @param fileName
	 *            The file name.
	 * 
	 * @throws IOException
	 */
	private void savePrimaryEvents(String fileName) throws IOException {
		List<IFaultTreeEvent> primaryEvents = this.getFaultTreeFactory()
				.getAllPrimaryEvents();
		PrintStream out = new PrintStream(new FileOutputStream(fileName + ".evt"));

		for (IFaultTreeEvent e : primaryEvents) {
			ConstantProbability p = ((QuantitativeFaultTreeEvent) e).getProbability();
			out.println(e.getUID() + ":" + (p == null ? "" : p.getProbility()));
		}

		out.close();
	}

	/**
	 * Save the event and the fault tree.
	 */
	@Override
	public void save(String fileName) throws IOException {
		try {
			savePrimaryEvents(fileName);
			super.save(fileName);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}

	}

	public static QuantitativeFaultTreeDelegate load(String fileName) {
		try (FileInputStream fis = new FileInputStream(fileName)) {
			ObjectInputStream in = new ObjectInputStream(fis) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					if (!isFaultTreeClass(desc.getName())) {
						throw new InvalidClassException(desc.getName(),
								"class not expected in a fault tree file");
					}
					return super.resolveClass(desc);
				}
			};
			QuantitativeFaultTreeDelegate ft = (QuantitativeFaultTreeDelegate) in
					.readObject();
			in.close();

			ft.loadProbability(fileName);
			return ft;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Whether a class named in a fault tree file belongs to the program or
	 * the Java platform.
	 */
	private static boolean isFaultTreeClass(String name) {
		String n = name;
		while (n.startsWith("[")) {
			n = n.substring(1);
		}
		if (n.startsWith("L") && n.endsWith(";")) {
			n = n.substring(1, n.length() - 1);
		} else if (name.startsWith("[")) {
			return true;
		}
		return n.startsWith("laser.") || n.startsWith("java.");
	}

	/**
	 * Load fault event probability from the file.
	 * @param fileName
	 *            The file name.
	 */
	protected void loadProbability(String fileName) {
		try (BufferedReader in = new BufferedReader(new FileReader(fileName
				+ ".evt"))) {
			String s = null;
			while ((s = in.readLine()) != null) {
				int i = s.indexOf(':');
				String eventUID = s.substring(0, i);
				String value = s.substring(i + 1).trim();
				double prob = 0;

				if (value.equals(""))
					prob = DEFAULT_PROBABILITY;
				else
					prob = Double.parseDouble(value);

				setPrimaryEventProb(eventUID, prob);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set event probability.
	 * @param eventUID
	 *            The UID of a event
	 * @param prob
	 *            Its probability
	 */
	protected void setPrimaryEventProb(String eventUID, double prob) {
		QuantitativeFaultTreeEvent e = (QuantitativeFaultTreeEvent) this
				.getFaultTreeFactory().getEventByID(eventUID);

		ConstantProbability p = new ConstantProbability(prob);

		e.setProbability(p);
	}

}
