// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.unrolling;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import laser.littlejil.analysis.translation.adapter.ControlFlowBadge;
import laser.littlejil.analysis.translation.adapter.ProcessExceptionDecls;
import laser.littlejil.analysis.translation.adapter.StepKind;

/**
 * Reads a process file and unrolls it from its root step, depth first in document order.
 */
class ProcessFileReader
{
	private String fileName_;

	private LJUnrolledProgram program_;

	private Map<String, ExceptionDecl> exceptions_ = new HashMap<String, ExceptionDecl>();

	private Map<String, Element> steps_ = new HashMap<String, Element>();

	ProcessFileReader(String fileName, LJUnrolledProgram program)
	{
		fileName_ = fileName;
		program_ = program;
	}

	/**
	 * Returns the root step instance.
	 */
	IStepInstance read() throws IOException
	{
		if (!new File(fileName_).isFile())
			throw new IOException("Process file not found: " + fileName_);
		Element process;
		try
		{
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// reports a malformed file through the exception only, not on the console
			builder.setErrorHandler(new DefaultHandler());
			process = builder.parse(new File(fileName_)).getDocumentElement();
		}
		catch (SAXException | ParserConfigurationException e)
		{
			throw new IOException("Malformed process file " + fileName_ + ": " + e.getMessage(), e);
		}

		exceptions_.put(ProcessExceptionDecls.NO_MORE_ALTERNATIVES, ProcessExceptionDecls.getNoMoreAlternativesExceptionDecl());
		for (Element e : elements(process))
		{
			if (e.getTagName().equals("exception"))
			{
				ExceptionDecl parent = e.hasAttribute("extends") ? getException(e.getAttribute("extends")) : null;
				exceptions_.putIfAbsent(e.getAttribute("name"), new ExceptionDecl(e.getAttribute("name"), parent));
			}
			else if (e.getTagName().equals("step"))
				steps_.put(e.getAttribute("name"), e);
		}
		return unroll(process.getAttribute("root"), null, ChildStepType.ROOT, null);
	}

	/**
	 * Makes the instance of a step referenced by ref (null for the root) and, under it, the
	 * instances of its children; then its exception config.
	 */
	private IStepInstance unroll(String stepName, StepInstance parent, ChildStepType childType, Element ref) throws IOException
	{
		Element decl = steps_.get(stepName);
		if (decl == null)
			throw new IOException("Undeclared step \"" + stepName + "\" in process file " + fileName_);
		StepKind kind = valueOf(StepKind.class, decl.getAttribute("kind"));
		StepInstance inst = program_.getStepInstanceFactory().newStepInstance(stepName, kind, parent, childType);

		for (Element e : elements(decl))
		{
			if (e.getTagName().equals("param"))
			{
				String mode = e.getAttribute("mode");
				if (!mode.equals("in") && !mode.equals("out") && !mode.equals("inout"))
					throw new IOException("Unknown parameter mode \"" + mode + "\" in process file " + fileName_);
				inst.getParameters().add(new ParameterInstance(inst, e.getAttribute("name"), !mode.equals("out"), !mode.equals("in")));
			}
		}
		if (ref != null)
		{
			for (Element bind : elements(ref))
			{
				ParameterInstance child = (ParameterInstance) getParameter(inst, bind.getAttribute("child"));
				child.setBoundParameter(getParameter(parent, bind.getAttribute("parent")));
			}
		}

		ArtifactInstanceFactory artifacts = program_.getArtifactInstanceFactory();
		List<ExceptionDecl> throwsDecls = new ArrayList<ExceptionDecl>();
		List<Element> handlerRefs = new ArrayList<Element>();
		for (Element e : elements(decl))
		{
			String tag = e.getTagName();
			if (tag.equals("sub"))
				inst.getSubSteps().add(unroll(e.getAttribute("step"), inst, ChildStepType.SUBSTEP, e));
			else if (tag.equals("handler"))
			{
				handlerRefs.add(e);
				inst.getHandlers().add(unroll(e.getAttribute("step"), inst, ChildStepType.HANDLER, e));
			}
			else if (tag.equals("prerequisite"))
				inst.setPreRequisite(unroll(e.getAttribute("step"), inst, ChildStepType.PREREQUISITE, e));
			else if (tag.equals("postrequisite"))
				inst.setPostRequisite(unroll(e.getAttribute("step"), inst, ChildStepType.POSTREQUISITE, e));
			else if (tag.equals("throws"))
				throwsDecls.add(getException(e.getAttribute("exception")));
		}

		StepExceptionConfig config;
		if (inst.isLeaf())
		{
			LeafStepExceptionConfig leafConfig = new LeafStepExceptionConfig(inst);
			for (ExceptionDecl d : throwsDecls)
				leafConfig.getInitiateExceptionCombination().add(artifacts.newExceptionInstance(d, inst));
			config = leafConfig;
		}
		else
		{
			ExceptionInstance noMoreAlternatives = null;
			if (kind == StepKind.TRY || kind == StepKind.CHOICE)
				noMoreAlternatives = artifacts.newExceptionInstance(ProcessExceptionDecls.getNoMoreAlternativesExceptionDecl(), inst);
			config = new StepExceptionConfig(inst, noMoreAlternatives);
			for (IStepInstance sub : inst.getSubSteps())
			{
				ExceptionHandlerMap map = config.getHandlerMap(sub);
				for (ExceptionInstance e : sub.getAllExceptions())
					map.put(bind(e, handlerRefs, inst.getHandlers()));
			}
		}
		inst.setExceptionConfig(config);
		config.computeRethrowExceptions();
		return inst;
	}

	/**
	 * The first handler whose declaration the exception is compatible with, or no handler.
	 */
	private ExceptionBinding bind(ExceptionInstance e, List<Element> handlerRefs, List<IStepInstance> handlers) throws IOException
	{
		for (int i = 0; i < handlerRefs.size(); i++)
		{
			ExceptionDecl handled = getException(handlerRefs.get(i).getAttribute("exception"));
			if (e.getExceptionDecl().compatibleWith(handled))
				return new ExceptionBinding(e, handlers.get(i), valueOf(ControlFlowBadge.class, handlerRefs.get(i).getAttribute("badge")), handled);
		}
		return new ExceptionBinding(e, null, null, null);
	}

	private ExceptionDecl getException(String name) throws IOException
	{
		ExceptionDecl decl = exceptions_.get(name);
		if (decl == null)
			throw new IOException("Undeclared exception \"" + name + "\" in process file " + fileName_);
		return decl;
	}

	private IParameterInstance getParameter(IStepInstance stepInst, String name) throws IOException
	{
		IParameterInstance p = stepInst.getParameterByName(name);
		if (p == null)
			throw new IOException("Step \"" + stepInst.getStepName() + "\" has no parameter \"" + name + "\" in process file " + fileName_);
		return p;
	}

	private <E extends Enum<E>> E valueOf(Class<E> type, String name) throws IOException
	{
		try
		{
			return Enum.valueOf(type, name.toUpperCase(Locale.ROOT));
		}
		catch (IllegalArgumentException e)
		{
			throw new IOException("Unknown " + type.getSimpleName() + " \"" + name + "\" in process file " + fileName_);
		}
	}

	private static List<Element> elements(Element parent)
	{
		List<Element> result = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n instanceof Element)
				result.add((Element) n);
		}
		return result;
	}
}
