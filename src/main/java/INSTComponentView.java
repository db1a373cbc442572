/*
 * Edits an INST component in a Swing form, showing one of two prebuilt panels chosen by the
 * component's exact class. The instance initializer lays out both panels once. Each row pairs a
 * label with a field, and this view is registered as the action listener of every field.
 * setINSTComponent stores the component, copies its values into the matching panel's fields and
 * puts that panel into the scroll pane. actionPerformed later writes back whichever field fired,
 * so setINSTComponent has to run before any field can fire.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class INSTComponentView extends DefaultDataView
                               implements ActionListener {
    /**
     * Component being edited; assigned by setINSTComponent and read on every action event to
     * decide which setter to call.
     */
    protected INSTComponent inst;
    protected JScrollPane panel = new JScrollPane();
    /**
     * simplePanel has rows for geometry, unknown, origin, scale and angle; coordinatePanel has
     * rows for geometry, unknown, origin and the three axes.
     */
    protected ScrollableJPanel simplePanel = new ScrollableJPanel(),
                               coordinatePanel = new ScrollableJPanel();
    /**
     * Fields prefixed s_ sit on simplePanel and c_ on coordinatePanel, so each shared property has
     * one field per panel, and only the shown panel's copy is filled in.
     */
    protected HexField s_unknown = new HexField();
    protected JTextField s_pkg = new JTextField();
    protected VertexField s_origin = new VertexField();
    /**
     * Scale and angle have no storage of their own in the component; they are derived from and
     * written back to its deltaX/deltaZ pair.
     */
    protected JTextField scale = new JTextField();
    /**
     * Shown in degrees; the component keeps radians, so both directions convert.
     */
    protected JTextField angle = new JTextField();
    protected HexField c_unknown = new HexField();
    protected JTextField c_pkg = new JTextField();
    protected VertexField c_origin = new VertexField();
    protected VertexField xAxis = new VertexField();
    protected VertexField yAxis = new VertexField();
    protected VertexField zAxis = new VertexField();

    {
        // The scroll pane is what this view exposes as its component; its viewport is swapped
        // between the two panels rather than rebuilding the form.
        component = panel;

        GridBagLayout gridbag = new GridBagLayout();
        simplePanel.setLayout(gridbag);
        coordinatePanel.setLayout(new GridBagLayout());
        // One constraints object is reused for every add. Its fields persist between adds, which
        // is why each block resets fill, gridwidth and weights before adding.
        GridBagConstraints c = new GridBagConstraints();

        c.fill = GridBagConstraints.NONE;
        // RELATIVE makes the label the next-to-last cell of its row, and REMAINDER on the
        // following field ends the row, so each label/field pair forms one row.
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        JLabel c_l_pkg = new JLabel("Geometry: ");
        coordinatePanel.add(c_l_pkg, c);

        JLabel s_l_pkg = new JLabel("Geometry: ");
        simplePanel.add(s_l_pkg, c);

        // Fields stretch horizontally and take all extra width (weightx 1.0), while labels keep
        // their preferred size.
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 0.0;
        s_pkg.addActionListener(this);
        c_pkg.addActionListener(this);
        simplePanel.add(s_pkg, c);
        coordinatePanel.add(c_pkg, c);

        c.fill = GridBagConstraints.NONE;
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        JLabel s_l_unknown = new JLabel("Unknown: ");
        simplePanel.add(s_l_unknown, c);
        JLabel c_l_unknown = new JLabel("Unknown: ");
        coordinatePanel.add(c_l_unknown, c);

        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 0.0;
        s_unknown.addActionListener(this);
        c_unknown.addActionListener(this);
        simplePanel.add(s_unknown, c);
        coordinatePanel.add(c_unknown, c);

        c.fill = GridBagConstraints.NONE;
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        JLabel s_l_origo = new JLabel("Origin: ");
        simplePanel.add(s_l_origo, c);

        JLabel c_l_origo = new JLabel("Origin: ");
        coordinatePanel.add(c_l_origo, c);

        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 0.0;
        s_origin.addActionListener(this);
        c_origin.addActionListener(this);
        simplePanel.add(s_origin, c);
        coordinatePanel.add(c_origin, c);

        c.fill = GridBagConstraints.NONE;
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        JLabel s_l_scale = new JLabel("Scale: ");
        simplePanel.add(s_l_scale, c);

        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 0.0;
        scale.addActionListener(this);
        simplePanel.add(scale, c);

        c.fill = GridBagConstraints.NONE;
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.gridheight = 1;
        c.weightx = 0.0;
        // The last row of simplePanel gets weighty 1.0 so leftover vertical space goes below it,
        // keeping the earlier rows packed at the top under the NORTHWEST anchor.
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        JLabel s_l_angle = new JLabel("Angle: ");
        simplePanel.add(s_l_angle, c);

        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 1.0;
        angle.addActionListener(this);
        simplePanel.add(angle, c);

        c.fill = GridBagConstraints.NONE;
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        JLabel c_l_dir = new JLabel("X axis: ");
        coordinatePanel.add(c_l_dir, c);

        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 0.0;
        xAxis.addActionListener(this);
        coordinatePanel.add(xAxis, c);

        c.fill = GridBagConstraints.NONE;
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        JLabel c_l_yAxis = new JLabel("Y axis: ");
        coordinatePanel.add(c_l_yAxis, c);

        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 0.0;
        yAxis.addActionListener(this);
        coordinatePanel.add(yAxis, c);

        c.fill = GridBagConstraints.NONE;
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.gridheight = 1;
        c.weightx = 0.0;
        // Same trick for coordinatePanel: its last row, the Z axis, absorbs the extra height.
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        JLabel c_l_zAxis = new JLabel("Z axis: ");
        coordinatePanel.add(c_l_zAxis, c);

        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 1.0;
        zAxis.addActionListener(this);
        coordinatePanel.add(zAxis, c);
    }

    /**
     * Matching is by exact class, so a subclass of either type fills no fields and leaves the
     * viewport unchanged; revalidate still runs.
     */
    public void setINSTComponent(INSTComponent inst) {
        this.inst = inst;
        if (this.inst.getClass() == INSTSimpleComponent.class) {
            INSTSimpleComponent i = (INSTSimpleComponent)this.inst;

            s_pkg.setText(this.inst.getPKGName());
            s_unknown.setValue(this.inst.getUnknown());
            s_origin.setValue(i.getOrigo());
            scale.setText(""+i.getScale());
            // The angle is displayed in degrees, e.g. a stored angle of PI/2 shows as 90.0.
            angle.setText(""+Math.toDegrees(i.getAngle()));
            panel.setViewportView(simplePanel);
        } else
        if (this.inst.getClass() == INSTCoordinateSystemComponent.class) {
            INSTCoordinateSystemComponent i = (INSTCoordinateSystemComponent)this.inst;

            c_pkg.setText(this.inst.getPKGName());
            c_unknown.setValue(this.inst.getUnknown());
            c_origin.setValue(i.getOrigo());
            xAxis.setValue(i.getXAxis());
            yAxis.setValue(i.getYAxis());
            zAxis.setValue(i.getZAxis());
            panel.setViewportView(coordinatePanel);
        }
        // Needed so the scroll pane lays out the newly set viewport view.
        panel.revalidate();
    }

    /**
     * Dispatches on the event source, comparing by identity against this view's own fields, and on
     * the edited component's exact class. A source from the other panel matches nothing and is
     * ignored.
     */
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();

        if (this.inst.getClass() == INSTSimpleComponent.class) {
            INSTSimpleComponent i = (INSTSimpleComponent)this.inst;

            if (source == s_pkg) {
                this.inst.setPKGName(s_pkg.getText());
            } else
            if (source == s_unknown) {
                this.inst.setUnknown(s_unknown.getValue());
            } else
            if (source == s_origin) {
                i.setOrigo(s_origin.getValue());
            } else
            if ((source == scale) || (source == angle)) {
                try {
                    i.setOrientationScale(Float.parseFloat(scale.getText()),
                                          (float)Math.toRadians(Float.parseFloat(angle.getText())));
                } catch (NumberFormatException x) {
                    scale.setText(""+i.getScale());
                    angle.setText(""+Math.toDegrees(i.getAngle()));
                }
            }
        } else
        if (this.inst.getClass() == INSTCoordinateSystemComponent.class) {
            INSTCoordinateSystemComponent i = (INSTCoordinateSystemComponent)this.inst;

            if (source == c_pkg) {
                this.inst.setPKGName(c_pkg.getText());
            } else
            if (source == c_unknown) {
                this.inst.setUnknown(c_unknown.getValue());
            } else
            if (source == c_origin) {
                i.setOrigo(c_origin.getValue());
            } else
            if (source == xAxis) {
                i.setXAxis(xAxis.getValue());
            } else
            if (source == yAxis) {
                i.setYAxis(yAxis.getValue());
            } else
            if (source == zAxis) {
                i.setZAxis(zAxis.getValue());
            }
        }
    }

}
